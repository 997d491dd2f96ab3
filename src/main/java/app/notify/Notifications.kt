/*
 * Forwards each call unchanged to ClimateHelpers and returns its result, so the learning
 * notifications set up channels, format deltas, build the open-app intent and post through one
 * object without naming ClimateHelpers directly.
 */
package app.notify

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import app.app.ClimateHelpers

/** The learning notifications' helpers, which live in ClimateHelpers.kt under other names. */
object Notifications {
    fun ensureChannels(context: ContextWrapper) = ClimateHelpers.createNotificationChannels(context)

    fun formatDelta(delta: Double): String = ClimateHelpers.formatDelta(delta)

    fun openAppIntent(context: Context): PendingIntent = ClimateHelpers.openAppIntent(context)

    fun post(context: Context, id: Int, notification: Notification) = ClimateHelpers.notifyIfAllowed(context, id, notification)
}
