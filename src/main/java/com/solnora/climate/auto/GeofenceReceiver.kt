package com.solnora.climate.auto

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Parcel
import com.google.android.gms.internal.location.zzek
import geofence.GeofenceEvent

class GeofenceReceiver : BroadcastReceiver() {
    override fun onReceive(c: Context, i: Intent) {
        val errorCode = i.getIntExtra("gms_error_code", -1)
        // Only enter (1), exit (2) and dwell (4) are valid transitions.
        val transition = when (val raw = i.getIntExtra("com.google.android.location.intent.extra.transition", -1)) {
            // Unknown or missing transitions become -1, so they can never trigger the exit action
            // below.
            1, 2, 4 -> raw
            else -> -1
        }
        val serialized = i.getSerializableExtra("com.google.android.location.intent.extra.geofence_list") as ArrayList<*>?
        val fences = serialized?.let { items ->
            val list = ArrayList<zzek>(items.size)
            for (item in items) {
                val bytes = item as ByteArray
                val parcel = Parcel.obtain()
                parcel.unmarshall(bytes, 0, bytes.size)
                // unmarshall leaves the position at the end, so rewind before reading the fence.
                parcel.setDataPosition(0)
                val fence = zzek.CREATOR.createFromParcel(parcel)
                parcel.recycle()
                list.add(fence)
            }
            list
        }
        i.getParcelableExtra<Location>("com.google.android.location.intent.extra.triggering_location")
        // Null when neither fences nor an error code arrived.
        val event = if (fences != null || errorCode != -1) GeofenceEvent(fences, errorCode, transition) else null
        // Only an error-free exit (2) enqueues work. Enter and dwell are ignored.
        if (event != null && event.errorCode == -1 && event.transition == 2) {
            Automation.enqueue(c, "geofence_exit")
        }
    }
}
