package com.solnora.climate.auto

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent

class GeofenceReceiver : BroadcastReceiver() {
    override fun onReceive(c: Context, i: Intent) {
        // Null when neither fences nor an error code arrived. Unknown or missing transitions read
        // as -1, so they can never trigger the exit action below.
        val event = GeofencingEvent.fromIntent(i)
        // Only an error-free exit enqueues work. Enter and dwell are ignored.
        if (event != null && !event.hasError() && event.geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            Automation.enqueue(c, "geofence_exit")
        }
    }
}
