package app.climate.ui

import app.model.ClimateState
import app.model.DeviceState
import app.model.DeviceStateManager

class StateUpdater private constructor(val kind: Int, val enabled: Boolean, val source: Any?, val payload: Any?, val extra: Any?, val other: Any?) : (Any?) -> Any? {
    constructor(layout: E.p0_2, update: u0.r_2, enabled: Boolean, textValue: P.o0_2, filter: g1.q_2) : this(0, enabled, layout, update, textValue, filter)
    constructor(enabled: Boolean, panel: m.N_2, toggle: Z.b0_2, state: m.l0_2, other: m.l0_2) : this(1, enabled, panel, toggle, state, other)
    constructor(device: DeviceStateManager, mac: String, values: k6.y_2, enabled: Boolean, confirmed: kotlin.jvm.internal.y_2) : this(2, enabled, device, mac, values, confirmed)

    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val data = p0 as v0.b_2
                val layout = source as E.p0_2
                // When layout.b() is false, payload is passed to u0.r_2.a. Otherwise layout.c is
                // notified.
                if (!layout.b()) {
                    u0.r_2.a(payload as u0.r_2)
                } else {
                    layout.c?.let { (it as R0.p0_2).b() }
                }
                if (layout.b() && enabled) {
                    if (layout.a() == E.c0_2.Selection) {
                        (extra as P.o0_2).g(data)
                    } else {
                        (layout.d()?.b(data.a, true))?.let {
                            val result = (other as g1.q_2).o(
                                it,
                            )
                            // Replaces the selection with a collapsed range at result. Example:
                            // result 5 gives the range 5..5.
                            layout.v.invoke(
                                g1.x_2.a(
                                    layout.d.b as g1.x_2,
                                    null,
                                    b1.F_2.b(result, result),
                                    5,
                                ),
                            )
                            // Cursor mode is entered only when the text is non-empty.
                            if (layout.a.a.b.length > 0) {
                                layout.k.value = E.c0_2.Cursor
                            }
                        }
                    }
                }
                return Unit
            }

            1 -> {
                val scope = p0 as w0.N_2
                val panel = source as m.N_2

                val visible = panel.c
                val state = extra as m.l0_2
                scope.l(
                    if (!enabled) (state.q.value as Number).toFloat() else if (visible.value as Boolean) 1.0f else 0.8f,
                )
                scope.n(
                    if (!enabled) (state.q.value as Number).toFloat() else if (visible.value as Boolean) 1.0f else 0.8f,
                )
                scope.c(
                    if (!enabled) ((other as m.l0_2).q.value as Number).toFloat() else if (visible.value as Boolean) 1.0f else 0.0f,
                )
                scope.w(((payload as Z.b0_2).value as w0.V_2).a)
                return Unit
            }

            else -> {
                val manager = source as DeviceStateManager
                val mac = payload as String
                var values = extra as k6.y_2
                val confirmed = other as kotlin.jvm.internal.y_2
                val s = p0 as ClimateState

                val currentTimeMillis = System.currentTimeMillis()

                // Values older than a newer confirmed change (re-sync) or late echoes
                // of earlier commands are dropped from the update.
                val ignored = values.a.keys.filter { key ->
                    val value = values[key]!!
                    // Re-sync mode drops a key when a confirmed value newer than the re-sync
                    // request differs from the incoming one. With no re-sync requested, nothing is
                    // dropped.
                    if (enabled) {
                        val resyncRequestedAt = manager.resyncRequestedAt ?: return@filter false
                        val latest = manager.confirmedValues[
                            DeviceStateManager.keyFor(
                                mac,
                                key,
                            ),
                        ]
                        latest != null && latest.timestamp > resyncRequestedAt && !M3.f_2.I(value, latest.value)
                    } else {
                        val devicePending = s.pending[mac] ?: return@filter false
                        val pendingEntry =
                            devicePending[key] ?: return@filter false
                        // A value matching the pending request is a confirmation, not an echo.
                        if (M3.f_2.I(value, pendingEntry.value)) return@filter false

                        val sent = manager.sentCommands[
                            DeviceStateManager.keyFor(
                                mac,
                                key,
                            ),
                        ] ?: emptyList()
                        sent.any {
                            // Example: pending 22 requested at t, incoming 20, and a 20 sent
                            // before t within the last 15 s. The incoming 20 is dropped as a late
                            // echo.
                            it.timestamp < pendingEntry.requestedAt && currentTimeMillis - it.sentAt < 15000L && M3.f_2.I(
                                it.value,
                                value,
                            )
                        }
                    }
                }
                if (ignored.isNotEmpty()) {
                    val reason = if (enabled) "re-sync requested before a newer confirmed change"
                    else "late echo of an earlier command"
                    manager.log("ignored older value(s) " + ignored.joinToString() + " for " + mac + " (" + reason + ")")
                    val remaining = values.toMutableMap()
                    remaining.keys.removeAll(ignored.toSet())
                    values = k6.y_2(remaining.toMap())
                }

                val device = s.devices[mac] ?: DeviceState(
                    mac,
                    k6.y_2(emptyMap()),
                )
                // Incoming values override stored ones key by key. Keys absent from the update
                // keep their old values.
                val updatedDevice = DeviceState(device.mac, k6.y_2(device.values + values))
                val devicePending = s.pending[mac]
                val stillPending = devicePending?.filter { (key, entry) ->
                    val value = values[key]
                    // Keys not in the update stay pending and matching keys are settled. A
                    // differing value keeps the key pending only in re-sync mode.
                    if (value == null) true else if (M3.f_2.I(value, entry.value)) false else enabled
                }
                val confirmedEntries = (devicePending ?: emptyMap()).filter { (key, entry) ->
                    val value = values[key]
                    value != null && M3.f_2.I(value, entry.value)
                }
                val confirmedKeys = confirmedEntries.keys
                confirmed.a = confirmedKeys
                for (key in confirmedKeys) {
                    // The non-null assertion holds because confirmedEntries only keeps keys with a
                    // non-null value.
                    manager.onConfirmed(mac, key, values[key]!!)
                }
                return s.copy(
                    devices = s.devices + (mac to updatedDevice),
                    pending = when {
                        stillPending == null -> s.pending
                        // An emptied pending map removes the device entry rather than storing an
                        // empty map.
                        stillPending.isEmpty() -> s.pending - mac
                        else -> s.pending + (mac to stillPending)
                    },
                    updatedAt = System.currentTimeMillis(),
                )
            }
        }
    }
}
