/*
 * A point in time, stored as whole seconds plus a nanosecond part. Timestamps are ordered by
 * seconds, then nanoseconds, and parcelled as a long followed by an int. When built from a Date,
 * the milliseconds are split so the nanosecond part is non-negative.
 */
package app.timestamp

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class Timestamp : Comparable<Timestamp>, Parcelable {

    val seconds: Long
    val nanoseconds: Int

    constructor(nanoseconds: Int, seconds: Long) {
        // Validation runs before either field is assigned.
        validate(nanoseconds, seconds)
        this.seconds = seconds
        this.nanoseconds = nanoseconds
    }

    /**
     * This routes through the private Pair constructor, so splitDate runs once before the primary
     * constructor.
     */
    constructor(date: Date) : this(splitDate(date))

    override operator fun compareTo(other: Timestamp): Int {
        return compareValuesBy(this, other, Timestamp::seconds, Timestamp::nanoseconds)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        // Equality goes through compareTo, so it agrees with the ordering.
        return other is Timestamp && compareTo(other) == 0
    }

    override fun hashCode(): Int {
        // Both 32-bit halves of seconds feed into the hash, then the nanoseconds.
        var result = seconds.toInt() * 1369 + (seconds shr 32).toInt()
        result = 37 * result + nanoseconds
        return result
    }

    override fun toString(): String = "Timestamp(seconds=$seconds, nanoseconds=$nanoseconds)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(seconds)
        dest.writeInt(nanoseconds)
    }

    /**
     * The pair holds seconds first, but the primary constructor takes nanoseconds first, so the
     * order is swapped here.
     */
    private constructor(p: Pair<Long, Int>) : this(p.second, p.first)

    companion object {

        // JvmField exposes CREATOR as the static field that Parcelable lookup requires.
        @JvmField
        val CREATOR: Parcelable.Creator<Timestamp> = TimestampCreator()

        private fun splitDate(date: Date): Pair<Long, Int> {
            val millis = date.time
            val seconds = millis / 1000
            // Worked example: for -1500 ms, integer division gives seconds -1 and the remainder
            // -500 gives nanos -500000000. Since nanos is negative, the result becomes (-2,
            // 500000000), which is -1.5 s.
            val nanos: Int = ((date.time % 1000) * 1e6.toInt()).toInt()
            return if (nanos < 0) {
                Pair(seconds - 1, nanos + 1000000000)
            } else {
                Pair(seconds, nanos)
            }
        }
    }
}
