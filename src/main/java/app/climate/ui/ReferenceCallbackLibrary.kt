package app.climate.ui

// The library part of ReferenceCallback.kt (merged by R8 into the same when): text-field key
// handling (kind 0), drag-and-drop and focus node internals (1 to 3), the hover/press node (12)
// and Room's multi-instance invalidation (the rest). Left out of the build (see README).

import android.os.RemoteException
import android.util.Log
import android.view.KeyCharacterMap

class ReferenceCallbackLibrary(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                // Returns true when the key event was consumed. False lets it propagate to other
                // handlers.
                val keyEvent = (p0 as I0.b_2).a

                val handler = receiver as E.J0_2

                val action = keyEvent.action
                var handled = true
                val command: g1.a_2?
                if (action == 0 && !Character.isISOControl(keyEvent.unicodeChar)) {
                    val combiner = handler.i
                    val unicodeChar = keyEvent.unicodeChar
                    val codePoint: Int?
                    if ((unicodeChar and KeyCharacterMap.COMBINING_ACCENT) != 0) {
                        // Remember the dead key and wait for the next character.
                        combiner.a = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
                        codePoint = null
                    } else {
                        val deadKey = combiner.a
                        // A pending dead key is consumed by the next character whether or not it
                        // combines.
                        if (deadKey != null) {
                            combiner.a = null
                            val deadChar = KeyCharacterMap.getDeadChar(deadKey, unicodeChar)
                            // getDeadChar returns 0 when the pair has no combined form, so the
                            // plain character is typed and the accent is dropped.
                            codePoint = deadChar.takeIf { it != 0 } ?: unicodeChar
                        } else {
                            codePoint = unicodeChar
                        }
                    }
                    command = if (codePoint != null)
                        g1.a_2(
                            StringBuilder().appendCodePoint(codePoint).toString(),
                            1,
                        )
                    else
                        null
                } else {
                    command = null
                }
                val selectionState = handler.f
                val editable = handler.d
                // Text input on a non-editable field is reported as unhandled rather than
                // swallowed.
                if (command != null) {
                    if (editable) {
                        handler.a(f1.h_2.l(command))
                        selectionState.a = null
                    } else {
                        handled = false
                    }
                } else if (I0.d_2.c(keyEvent) == 2) {
                    val keyCommand = handler.j.a(keyEvent)
                    // Commands whose a flag is set need an editable field. Others, such as pure
                    // selection moves, also run when read-only.
                    if (keyCommand != null && (!keyCommand.a || editable)) {
                        val consumed = kotlin.jvm.internal.t_2()
                        // Starts as consumed. applyCommand may clear it, and that becomes the
                        // return value.
                        consumed.a = true
                        val applyCommand = E.n_2(keyCommand, handler, consumed, 4)
                        val layoutResult = handler.a.d()
                        val value = handler.c
                        val offsetMapping = handler.g
                        val preparedSelection = P.c0_2(
                            value,
                            offsetMapping,
                            layoutResult,
                            selectionState,
                        )
                        applyCommand.invoke(preparedSelection)
                        // The value is pushed only when the selection or the text actually
                        // changed, so no-op commands emit no update.
                        if (!b1.O_2.b(preparedSelection.f, value.b) || preparedSelection.g != value.a) {
                            val updated = g1.x_2.a(
                                value,
                                preparedSelection.g,
                                preparedSelection.f,
                                4,
                            )
                            handler.k.invoke(updated)
                        }
                        handler.h?.e = true
                        handled = consumed.a
                    } else {
                        handled = false
                    }
                } else {
                    handled = false
                }
                return handled
            }

            1 -> {
                val position = (p0 as v0.b_2).a
                val node = receiver as K.h_2
                val target = Q0.k_2.h(node, L.h_2.a) as L.g_2?
                if (target != null) {
                    val onRelease =
                        K.f_2(node, position)
                    U5.D_2.z(
                        node.H0(), null, null,
                        K.g_2(
                            node, position, target, onRelease, null,
                        ), 3,
                    )
                }

                return Unit
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = p0 as (Any?) -> Any?
                val holder = receiver as G.a_2
                holder.b.a(callback)
                return Unit
            }

            3 -> {
                val th = p0 as Throwable

                (receiver as U5.k0_2).k(th)
                return Unit
            }
            12 -> {
                val show = p0 as Boolean

                val node = receiver as o.r_2
                if (show) {
                    node.e1()
                } else {
                    // On hide, pending press interactions each get a job launched before the map
                    // is cleared. The clear and reset below run even when interactionSource is
                    // null.
                    val interactionSource = node.z
                    val pressInteractions = node.N
                    if (interactionSource != null) {
                        // Walks the occupied slots of the map and launches a job for each stored value.
                        val values = pressInteractions.c
                        val metadata = pressInteractions.a
                        // Each Long in metadata holds eight one-byte slot markers. A marker below
                        // 128 marks a stored value at index group * 8 + slot.
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var group = 0
                            while (true) {
                                var slots = metadata[group]
                                if (((slots.inv() shl 7) and slots and -9187201950435737472L) != -9187201950435737472L) {
                                    // This yields 8 for groups before lastIndex and 7 for the
                                    // group at lastIndex. Example: with lastIndex 2, group 2 gives
                                    // 8 - 1 = 7, and the loop then breaks.
                                    val count = 8 - ((group - lastIndex).inv() ushr 31)
                                    for (slot in 0 until count) {
                                        if ((slots and 0xffL) < 128L) {
                                            val interaction = values[(group shl 3) + slot] as t.n_2
                                            U5.D_2.z(
                                                node.H0(), null, null,
                                                o.l_2(node, interaction, null), 3,
                                            )
                                        }
                                        // Shifts the next slot's marker into the low byte.
                                        slots = slots shr 8
                                    }
                                    if (count != 8) {
                                        break
                                    }
                                }
                                if (group == lastIndex) {
                                    break
                                }
                                group++
                            }
                        }
                        node.P?.let { pollable ->
                            U5.D_2.z(
                                node.H0(), null, null,
                                o.m_2(node, pollable, null), 3,
                            )
                        }
                    }
                    pressInteractions.a()
                    node.P = null
                    node.f1()
                }
                return Unit
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val invalidatedIds = p0 as Set<Int>

                val tracker = receiver as u2.j_2
                val lock = tracker.e
                lock.lock()
                // Observers are copied under the lock and notified after it is released, so remote
                // calls never hold the lock.
                val observers = try {
                    tracker.d.values.toList()
                } finally {
                    lock.unlock()
                }
                for (observer in observers) {
                    val tableIds = observer.b
                    val tables: Set<String> = when (tableIds.size) {
                        0 -> emptySet()
                        // A single-table observer reuses its prebuilt set d instead of building a
                        // new one.
                        1 -> if (invalidatedIds.contains(tableIds[0])) observer.d else emptySet()
                        else -> buildSet {
                            tableIds.forEachIndexed { index, tableId ->
                                if (invalidatedIds.contains(tableId)) add(
                                    observer.c[index],
                                )
                            }
                        }
                    }
                    if (!tables.isEmpty()) {
                        val client = observer.a.c as u2.n_2
                        // A client whose flag e is set is skipped without a remote call.
                        if (client.e.get()) {
                            continue
                        }
                        try {
                            val invalidationService = client.g
                            invalidationService?.g(
                                client.f,
                                tables.toTypedArray(),
                            )
                        } catch (e: RemoteException) {
                            Log.w("ROOM", "Cannot broadcast invalidation", e)
                        }
                    }
                }
                return Unit
            }
        }
    }
}
