/*
 * Implements one callable class whose invoke branches on kind to run different one-argument
 * bodies, with first and second as captured values cast to whatever each branch needs. Kinds 21 to
 * 24 return a value, either a new PollingTransport or an updated copy of the ClimateState passed
 * in, while kind 16 and the fallback act for their side effects and return Unit. Kinds 0 to 15, 17
 * to 20 and 28 throw instead of running.
 */
package app.climate.ui

import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.climate.ui3.AutomationViewModel
import app.model.ClimateState
import app.model.DeviceRepository
import app.model.ConnectionState
import app.model.Installation
import app.model.PollingTransport
import app.model.Schedule
import app.model.SocketAuthCall
import app.model.SharedHttp
import app.model.SocketRefreshCall
import app.climate.ui4.AutoSettingsActions

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** Shared body of several one-argument lambdas; [kind] selects which one runs. */
class DispatchFunction(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            16 -> {
                // With the permission granted on API 33 or later, this launches the
                // POST_NOTIFICATIONS request; otherwise granted goes straight to
                // setLearningService, so a grant below API 33 enables it directly.
                val granted = arg as Boolean
                if (granted && Build.VERSION.SDK_INT >= 33) {
                    (first as ActivityResultLauncher<String>).launch("android.permission.POST_NOTIFICATIONS")
                } else {
                    (second as AutomationViewModel).container.setLearningService(granted)
                }
            }
            21 -> {
                val namespaces = arg as List<String>
                SharedHttp.client
                val apiClient = first as DeviceRepository
                val base = apiClient.httpClient
                // Derives a client from the repository's own, with a 70 s read timeout and an 80 s
                // call timeout; the call timeout bounds the whole call, including the read.
                val builder = base.newBuilder()
                builder.readTimeout(70L, TimeUnit.SECONDS)
                builder.callTimeout(80L, TimeUnit.SECONDS)
                val client = builder.build()
                val socketUrl = apiClient.baseUrl + "devices/socket.io/"
                return PollingTransport(
                    client,
                    socketUrl,
                    namespaces,
                    SocketAuthCall(apiClient, null),
                    SocketRefreshCall(apiClient, null),
                    second as (String) -> Unit
                )
            }
            22 -> {
                val climateState = (arg as ClimateState)
                val deviceId = first as String
                // Replaces this device's schedule list with one lacking any schedule whose id
                // equals second; a missing entry counts as an empty list, so the device key is
                // present afterwards.
                return climateState.copy(
                    schedules = climateState.schedules + (deviceId to
                        (climateState.schedules[deviceId] as List<Schedule>?
                            ?: emptyList()).filterNot { it.id == second as String? })
                )
            }
            23 -> {
                val climateState = (arg as ClimateState)
                val deviceId = first as String
                return climateState.copy(
                    schedules = climateState.schedules + (deviceId to
                        (climateState.schedules[deviceId] as List<Schedule>?
                            ?: emptyList()).map {
                            // Matching is by id, so the incoming schedule replaces the stored one;
                            // if no id matches, the list keeps the same contents.
                            if (it.id == (second as Schedule).id) second else it
                        })
                )
            }
            24 -> {
                val climateState = arg as ClimateState
                val item = Pair((first as Installation).id, second as ConnectionState)
                // Adds or overwrites the connection state keyed by the installation's id.
                return climateState.copy(
                    connection = climateState.connection + item
                )
            }
            in 0..15, in 17..20, 28 -> throw IllegalArgumentException("kind $kind is in DispatchFunctionLibrary")
            else -> {
                // Clears the boolean state before passing the chosen index to onFilterInterval.
                val index = arg as Int
                (second as MutableState<Boolean>).value = false
                (first as AutoSettingsActions).onFilterInterval.invoke(index)
            }
        }
        return Unit
    }
}
