package com.solnora.climate.auto

/** Notifications addressed by [id]. */
interface Notifier {
    /** Post a notification under [id]; [timeout] is passed along when given. */
    fun post(
        id: String,
        title: String,
        text: String,
        actions: List<String> = emptyList(),
        timeout: Long? = null,
    )

    /** Dismiss the notification with this id. No-op by default. */
    fun cancel(id: String) {}
}
