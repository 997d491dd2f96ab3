/*
 * Rebuilds a Timestamp by reading seconds, then nanoseconds, matching writeToParcel's order.
 * newArray returns an array of nulls.
 */
package app.timestamp

import android.os.Parcel
import android.os.Parcelable

class TimestampCreator : Parcelable.Creator<Timestamp> {
    override fun createFromParcel(source: Parcel): Timestamp {
        val seconds = source.readLong()
        val nanoseconds = source.readInt()
        return Timestamp(nanoseconds, seconds)
    }

    override fun newArray(size: Int): Array<Timestamp?> = arrayOfNulls(size)
}
