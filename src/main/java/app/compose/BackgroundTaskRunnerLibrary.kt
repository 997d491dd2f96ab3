// Library part of BackgroundTaskRunner (kinds 0, 1 and 4 and up: snapshot, content capture, launcher
// cancel, focus invalidation and Room shutdown internals), moved out of BackgroundTaskRunner.kt; left
// out of the build (category M).
package app.compose

import android.os.Build
import android.os.RemoteException
import android.util.Log
import android.view.View
import app.activity.CancelHolder
import app.capture.ContentCaptureHolder
import app.compat.ViewApi30Helper
import app.coroutines.Scopes
import app.database.Database
import app.database.ObserverEntry
import app.database.RefreshTask
import app.errors.InlineChecks
import app.focus.FocusEventNode
import app.focus.FocusInvalidation
import app.focus.FocusStatus
import app.focus.FocusTarget
import app.focusable.FocusableNode
import app.modifier.UiNode
import app.node.LayoutTreeNode
import app.node.NodeLookup
import app.node.TailNode
import app.state.ComponentHolder
import app.util.Helpers
import app.viewcompat.ViewApi29Helper
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.FunctionReferenceImpl

class BackgroundTaskRunnerLibrary(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                (receiver as ComponentHolder).snapshot()
            }

            1 -> {
                val view = receiver as View
                val sdk = Build.VERSION.SDK_INT
                // Preparation runs only on SDK 30 and above; the content capture lookup needs SDK
                // 29.
                if (sdk >= 30) {
                    ViewApi30Helper.prepare(view)
                }
                if (sdk >= 29) {
                    val session = ViewApi29Helper.contentCaptureSession(view)
                    if (session != null) {
                        return ContentCaptureHolder(session, view)
                    }
                }
                // Returns null below SDK 29 or when the view has no capture session.
                null
            }

            4 -> {
                (receiver as CancelHolder).cancel()
                Unit
            }

            5 -> {
                (receiver as CancelHolder).cancel()
                Unit
            }

            6 -> {
                FocusTarget.resolveState((receiver as FocusableNode).target)
            }

            7 -> {
                val invalidation = receiver as FocusInvalidation
                val owner = invalidation.owner
                val active = owner.activeTarget()
                val targets = invalidation.targets
                val eventNodes = invalidation.eventNodes
                if (active == null) {
                    // Scan the packed set's metadata words and mark every stored event node inactive
                    val elements = eventNodes.elements
                    val metadata = eventNodes.metadata
                    // Each 64-bit metadata word holds eight one-byte slots; the final word is not
                    // scanned as a group of its own.
                    val last = metadata.size - 2
                    if (last >= 0) {
                        var group = 0
                        while (true) {
                            var word = metadata[group]
                            // Skips words in which no slot is occupied.
                            if ((word.inv() shl 7 and word and -9187201950435737472L) != -9187201950435737472L) {
                                // For the last group, group - last is 0, its inverse is -1 and the
                                // unsigned shift gives 1, so only 7 slots are read; every earlier
                                // group reads all 8.
                                val count = 8 - ((group - last).inv() ushr 31)
                                for (slot in 0 until count) {
                                    // A byte below 128, with its high bit clear, marks an occupied
                                    // slot whose element is at index group * 8 + slot.
                                    if ((word and 0xffL) < 128L) {
                                        (elements[(group shl 3) + slot] as FocusEventNode).onStatus(FocusStatus.Inactive)
                                    }
                                    word = word shr 8
                                }
                                // A short count happens only on the last group, so the scan ends
                                // there.
                                if (count != 8) {
                                    break
                                }
                            }
                            if (group == last) {
                                break
                            }
                            group++
                        }
                    }
                } else if (active.attached) {
                    // The active target is refreshed only if it is among the invalidated targets.
                    if (targets.contains(active)) {
                        active.refresh()
                    }
                    val status = active.status()
                    if (!active.self.attached) {
                        InlineChecks.throwIllegalState("visitAncestors called on an unattached node")
                    }
                    var node: UiNode? = active.self
                    var layoutNode: LayoutTreeNode? = NodeLookup.layoutNodeOf(active)
                    var targetCount = 0
                    // Walk the ancestors, giving event nodes above the first focus target its status
                    while (layoutNode != null) {
                        // An ancestor layout node is entered only when its chain contains focus
                        // target or focus event kinds (mask 0x1400).
                        if ((layoutNode.chain.head as UiNode).childKindMask and 0x1400 != 0) {
                            while (node != null) {
                                val kinds = node.kindMask
                                if (kinds and 0x1400 != 0) {
                                    // Bit 0x400 marks a focus target; targetCount counts the
                                    // targets passed on the way up.
                                    if (kinds and 0x400 != 0) {
                                        targetCount++
                                    }
                                    if (node is FocusEventNode && eventNodes.contains(node)) {
                                        // Event nodes up to the first target get the active node's
                                        // status; those above a second target get ActiveParent.
                                        if (targetCount <= 1) {
                                            node.onStatus(status)
                                        } else {
                                            node.onStatus(FocusStatus.ActiveParent)
                                        }
                                        // Removing the node means the sweep below only marks event
                                        // nodes that were not reached.
                                        eventNodes.remove(node)
                                    }
                                }
                                node = node.parent
                            }
                        }
                        layoutNode = layoutNode.parentNode()
                        val chain = layoutNode?.chain
                        node = if (chain != null) chain.tail as TailNode else null
                    }
                    // Event nodes that were not reached above become inactive
                    val elements = eventNodes.elements
                    val metadata = eventNodes.metadata
                    val last = metadata.size - 2
                    if (last >= 0) {
                        var group = 0
                        while (true) {
                            var word = metadata[group]
                            if ((word.inv() shl 7 and word and -9187201950435737472L) != -9187201950435737472L) {
                                val count = 8 - ((group - last).inv() ushr 31)
                                for (slot in 0 until count) {
                                    if ((word and 0xffL) < 128L) {
                                        (elements[(group shl 3) + slot] as FocusEventNode).onStatus(FocusStatus.Inactive)
                                    }
                                    word = word shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (group == last) {
                                break
                            }
                            group++
                        }
                    }
                }
                // Focus is reset when no target is active or the root has become inactive.
                if (owner.activeTarget() == null || owner.root.status() == FocusStatus.Inactive) {
                    owner.resetFocus()
                }
                targets.clear()
                eventNodes.clear()
                // Both sets are cleared before the flag is lowered, so the next invalidation
                // starts empty.
                invalidation.scheduled = false
                Unit
            }

            else -> {
                val database = receiver as Database
                val scope = database.coroutineScope
                // An unset coroutineScope throws an uninitialized-property error instead of
                // continuing shutdown.
                if (scope == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("coroutineScope")
                    throw NullPointerException()
                }
                // The scope is cancelled first, so its coroutines stop before the invalidation
                // client and connections are torn down.
                Scopes.cancel(scope, null)
                val client = database.invalidationTracker().multiInstanceClient
                // compareAndSet lets only the first caller tear down the multi-instance client;
                // later calls skip this block.
                if (client != null && client.stopped.compareAndSet(false, true)) {
                    val tracker = client.tracker
                    val observer = client.observer
                    val lock = tracker.observerLock
                    lock.lock()
                    // The observer is removed under the observer lock, and the lock is released
                    // even if removal throws.
                    val entry = try {
                        tracker.observers.remove(observer) as ObserverEntry?
                    } finally {
                        lock.unlock()
                    }
                    if (entry != null) {
                        val core = tracker.core
                        val tableIds = entry.tableIds
                        // A refresh runs, blocking this thread, only when releasing the observer's
                        // table ids reports a change.
                        if (core.tableCounter.release(tableIds)) {
                            Helpers.blockOn(RefreshTask(tracker, null))
                        }
                    }
                    try {
                        val service = client.service
                        if (service != null) {
                            // An unregister failure is logged and does not stop the unbind below.
                            service.unregisterCallback(client.callback, client.clientId)
                        }
                    } catch (e: RemoteException) {
                        Log.w("ROOM", "Cannot unregister multi-instance invalidation callback", e)
                    }
                    val connection = client.serviceConnection
                    client.context.unbindService(connection)
                }
                val manager = database.connectionManager
                if (manager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("connectionManager")
                    throw NullPointerException()
                }
                // The connections are closed last, after the invalidation teardown.
                manager.connections.close()
                Unit
            }
        }
    }
}
