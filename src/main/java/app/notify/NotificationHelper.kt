/*
 * Holds the context's NotificationManager, looked up once at construction; a null lookup throws
 * there.
 */
package app.notify

import android.app.NotificationManager
import android.content.Context

class NotificationHelper(context: Context) {
    val manager: NotificationManager = context.getSystemService(NotificationManager::class.java)!!
}
