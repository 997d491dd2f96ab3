package app.climate.ui

import android.os.Build
import app.climate.ui3.AutomationViewModel
import app.model.ClimateState
import app.model.CloudApiClient
import app.model.DeviceStatus
import app.model.Installation
import app.model.PollingTransport
import app.model.Schedule
import app.model.SocketAuthCall
import app.model.SocketConfig
import app.model.SocketRefreshCall
import app.model.SuspendPreCall
import backdispatch.CoroutineScopeHolder
import app.runtime.MutableValue
import app.climate.ui4.AutoSettingsActions

import okhttp3.OkHttpClient
import okhttp3.internal.Util

/** Shared body of several one-argument lambdas; [kind] selects which one runs. */
class DispatchFunction(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // Kinds 3, 21, 22, 23 and 24 return a value. Every other kind returns Unit, and any kind
        // outside 0..28 falls into the last branch.
        when (kind) {
            16 -> {
                val granted = arg as Boolean
                // Below API 33, or when permission is refused, the result is stored directly
                // instead of launching the permission request.
                if (granted && Build.VERSION.SDK_INT >= 33) {
                    (first as CoroutineScopeHolder).launch("android.permission.POST_NOTIFICATIONS")
                } else {
                    (second as AutomationViewModel).notifications.setEnabled(granted)
                }
            }
            21 -> {
                val namespaces = arg as List<*>
                SocketConfig.sharedClient
                val apiClient = first as CloudApiClient
                val base = apiClient.httpClient
                // All settings are copied into a new builder, so the overrides below change only
                // this socket client and leave apiClient.httpClient untouched.
                val builder = OkHttpClient.Builder()
                builder.a = base.a
                builder.b = base.b
                builder.c.addAll(base.c)
                builder.d.addAll(base.d)
                builder.e = base.e
                builder.f = base.f
                builder.g = base.p
                builder.h = base.q
                builder.i = base.r
                builder.j = base.s
                builder.k = base.t
                builder.l = base.u
                builder.m = base.v
                builder.n = base.w
                builder.o = base.x
                builder.p = base.y
                builder.q = base.z
                builder.r = base.A
                builder.s = base.B
                builder.t = base.C
                builder.u = base.D
                builder.v = base.E
                builder.w = base.F
                builder.x = base.G
                builder.y = base.H
                builder.z = base.I
                builder.A = base.J
                builder.a(70L)
                builder.v = Util.b(80L)
                val client = OkHttpClient(builder)
                // Nothing is inserted between the two parts, so baseUrl must already end with a
                // slash.
                val socketUrl = apiClient.baseUrl + "devices/socket.io/"
                return PollingTransport(
                    client,
                    socketUrl,
                    namespaces,
                    SocketAuthCall(apiClient, null),
                    SocketRefreshCall(apiClient, null),
                    second as SuspendPreCall
                )
            }
            22 -> {
                val climateState = (arg as ClimateState)
                val deviceId = first as String
                return climateState.copy(
                    schedulesByDevice = climateState.schedulesByDevice + (deviceId to
                        (climateState.schedulesByDevice[deviceId] as List<Schedule>?
                            ?: emptyList()).filterNot { it.id == second as String? })
                )
            }
            23 -> {
                val climateState = (arg as ClimateState)
                val deviceId = first as String
                return climateState.copy(
                    schedulesByDevice = climateState.schedulesByDevice + (deviceId to
                        (climateState.schedulesByDevice[deviceId] as List<Schedule>?
                            ?: emptyList()).map {
                            // Schedules are matched by id. If none matches, the list is copied
                            // unchanged.
                            if (it.id == (second as Schedule).id) second else it
                        })
                )
            }
            24 -> {
                val climateState = arg as ClimateState
                // Adding a pair replaces any status already stored under the same installation id.
                val item = Pair((first as Installation).id, second as DeviceStatus)
                return climateState.copy(
                    installations = climateState.installations + item
                )
            }
            in 0..15, in 17..20, 28 -> throw IllegalArgumentException("kind $kind is in DispatchFunctionLibrary")
            else -> {
                // The flag is cleared before onSelect runs, so the handler sees it already false.
                val index = arg as Int
                (second as MutableValue).value = false
                (first as AutoSettingsActions).onSelect.invoke(index)
            }
        }
        return Unit
    }
}
