/*
 * Handles notification-related UI callbacks, with `kind` choosing the behaviour. Kind 0 stores the
 * notifications on/off preference, mirrors it into `UpdateManager.state`, and on disable cancels
 * notification 1004. Any other kind shows the update described by an `UpdateManifest` and returns
 * whatever `showUpdate` returns.
 */
package app.climate.ui3

import android.content.Context
import app.common.showUpdate
import app.notify.NotificationHelper
import app.update.UpdateManifest
import updater.UpdateManager
import app.util.ResultUtils
import kotlinx.coroutines.flow.update

class NotificationAction(
    private val context: Context,
    private val kind: Int
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val enabled = arg as Boolean

                // `apply()` writes the preference asynchronously, while the in-memory state below
                // changes at once.
                UpdateManager.prefs(context).prefs
                    .edit()
                    .putBoolean("notify_on", enabled)
                    .apply()

                UpdateManager.state.update {
                    it.copy(notifyOn = enabled)
                }

                if (!enabled) {

                    // A failure while cancelling is only logged, so the toggle still completes.
                    try {

                        NotificationHelper(context)
                            .manager
                            .cancel(
                                null,
                                1004
                            )

                    } catch (throwable: Throwable) {

                        ResultUtils.log(throwable)
                    }
                }

                Unit
            }

            else -> {

                val manifest = arg as UpdateManifest

                showUpdate(
                    context,
                    manifest
                )
            }
        }
    }
}
