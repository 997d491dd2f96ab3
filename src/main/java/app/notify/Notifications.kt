package app.notify

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import app.app.ExceptionsKt

/** The learning notifications' helpers, which live in ClimateHelpers.kt under other names. */
object Notifications {
    fun ensureChannels(context: ContextWrapper) = ExceptionsKt.createNotificationChannels(context)

    fun formatDelta(delta: Double): String = ExceptionsKt.formatDelta(delta)

    fun openAppIntent(context: Context): PendingIntent = ExceptionsKt.openAppIntent(context)

    fun post(context: Context, id: Int, notification: Notification) = ExceptionsKt.notifyIfAllowed(context, id, notification)
}
