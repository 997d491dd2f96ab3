/*
 * Registers a single exit-only circular geofence around a home point and looks up the device's
 * location once through the fused location provider. register checks hasPermissions first.
 * register and unregister both build the same broadcast PendingIntent aimed at GeofenceReceiver,
 * so a removal matches the earlier registration. currentLocation turns the task callbacks into a
 * suspending call that resumes with null whenever a location is unavailable.
 */
package com.solnora.climate.auto

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Home geofence registration and one-shot location lookups. */
object Geo {

    /** Current location as (latitude, longitude), or null if it could not be obtained. */
    suspend fun currentLocation(context: Context): Pair<Double, Double>? =
        suspendCancellableCoroutine { cont ->
            val source = CancellationTokenSource()
            // Cancelling the coroutine cancels the token, so the pending location request is
            // abandoned along with it.
            cont.invokeOnCancellation { source.cancel() }
            // A synchronous throw while getting the client or starting the request also resumes
            // with null, and each isActive check stops a cancelled continuation from being
            // resumed.
            runCatching {
                LocationServices.getFusedLocationProviderClient(context).getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, source.token)
                    .addOnSuccessListener { loc ->
                        if (cont.isActive) cont.resume(loc?.let { Pair(it.latitude, it.longitude) })
                    }
                    .addOnFailureListener { if (cont.isActive) cont.resume(null) }
            }.onFailure { if (cont.isActive) cont.resume(null) }
        }

    fun hasPermissions(c: Context): Boolean {
        val fine = ContextCompat.checkSelfPermission(
            c, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // Before Android 10 (Q), background location is not a separate permission, so on those
        // versions only fine location decides the result.
        val background = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(
                c, Manifest.permission.ACCESS_BACKGROUND_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
        return fine && background
    }

    @SuppressLint("MissingPermission") // checked by hasPermissions() above
    fun register(c: Context, home: Pair<Double, Double>): Boolean {
        if (!hasPermissions(c)) return false
        return runCatching {
            // Exit-only transitions, no expiry and 60 s responsiveness, LeaveReminder.RADIUS_M around
            // the home.
            val fence = Geofence.Builder()
                .setRequestId(FENCE_ID)
                .setCircularRegion(home.first, home.second, LeaveReminder.RADIUS_M)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                .setNotificationResponsiveness(60_000)
                .build()
            LocationServices.getGeofencingClient(c).addGeofences(
                GeofencingRequest.Builder().setInitialTrigger(0).addGeofence(fence).build(), geofencePendingIntent(c),
            )
            // True means the request was handed to the client; the outcome of the returned task is
            // never observed.
            true
        }.getOrDefault(false)
    }

    fun unregister(c: Context) {
        // Errors during removal are swallowed, and removal is keyed on the same PendingIntent that
        // register used.
        runCatching { LocationServices.getGeofencingClient(c).removeGeofences(geofencePendingIntent(c)) }
    }

    /**
     * The fixed request code and target class make every call resolve to one matching
     * PendingIntent, and FLAG_UPDATE_CURRENT reuses an existing one; from API 31 on, an extra flag
     * is OR-ed in.
     */
    private fun geofencePendingIntent(context: Context): PendingIntent = PendingIntent.getBroadcast(
        context, 77, Intent(context, GeofenceReceiver::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= 31) 0x02000000 else 0,
    )

    /**
     * Because the request id is fixed, registering a new home replaces the earlier fence instead
     * of adding a second one.
     */
    private const val FENCE_ID = "home"
}
