/*
 * Kind 0 turns each state/threshold pair into per-device run estimates. It remembers each device's
 * last on/off result in owner.state.blowing, publishes all estimates to stateView, and emits a
 * change for each device whose on/off flipped while it was heating or cooling. Other kinds watch
 * remote events: a power command starts a pending press on the power tracker unless the tracker is
 * locked.
 */
package app.climate.ui3

import app.model.ClimateState
import app.model.CommandEvent
import app.model.HvacMode
import app.model.RunEstimate
import app.model.RunState
import app.model.StartStopThresholds
import app.power.PowerLocked
import app.power.PowerPending
import app.power.PowerWatch
import app.util.TimeUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collector for [owner]: kind 0 takes paired state/threshold updates and refreshes the run estimates,
 * any other kind takes remote events and reacts to power commands.
 */
class StateSyncCollector(
    val owner: LearningController,
    val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val pair = value as Pair<ClimateState, StartStopThresholds>
                val state = pair.first
                val thresholds = pair.second
                val result = mutableMapOf<String, RunEstimate>()
                val afterEnd = mutableMapOf<String, Boolean>()

                // The lock makes the read and write of blowing for every device one step;
                // stateView and the change emissions happen after it is released.
                synchronized(this@StateSyncCollector.owner.state) {
                    for (ref in state.allDevices()) {
                        // Devices with no state entry or no estimate are skipped, so they get no
                        // estimate and keep their old blowing value.
                        val deviceState = state.devices[ref.mac] ?: continue
                        val previous = this@StateSyncCollector.owner.state.blowing[ref.mac]
                        val estimate = TimeUtils.computeRun(deviceState, thresholds, previous) ?: continue
                        result[ref.mac] = estimate
                        val active = when (estimate.run) {
                            RunState.ON -> true
                            RunState.OFF -> false
                            RunState.UNKNOWN -> null
                        }
                        // True for COOL or HEAT, or for AUTO whose real mode is COOL or HEAT; any
                        // other mode gives false.
                        val cooling = deviceState.mode() == HvacMode.COOL ||
                            deviceState.mode() == HvacMode.HEAT ||
                            (deviceState.mode() == HvacMode.AUTO && (deviceState.realMode() == HvacMode.COOL || deviceState.realMode() == HvacMode.HEAT))
                        // A flip counts only when both readings are known, differ, and the unit is
                        // heating or cooling. For example, previous true and an OFF estimate in
                        // COOL store afterEnd[mac] = false, while UNKNOWN or a first reading
                        // reports nothing.
                        if (previous != null && active != null && previous != active && cooling) {
                            afterEnd[ref.mac] = active
                        }
                        // Outside heating or cooling the memory is cleared to null, so the next
                        // cycle does not compare against a stale value.
                        this@StateSyncCollector.owner.state.blowing[ref.mac] = if (cooling) active else null
                    }
                }

                // The whole map is replaced each time, so skipped devices drop out of the view.
                this@StateSyncCollector.owner.stateView.value = result
                for (entry in afterEnd) {
                    // tryEmit does not suspend, and its result is ignored.
                    this@StateSyncCollector.owner.changes.tryEmit(entry.toPair())
                }
            }
            else -> {
                if (value is CommandEvent && value.command == "power") {
                    val tracker = this@StateSyncCollector.owner.powerTracker
                    val status = tracker.status
                    // A new press only starts when the tracker is not locked.
                    if (status.value !is PowerLocked) {
                        // The pending state is stamped with the tracker's clock and the tile is
                        // redrawn before PowerWatch runs in the tracker's scope, so this collector
                        // returns without waiting.
                        val pending = PowerPending(tracker.clock())
                        status.value = pending
                        tracker.redrawTile()
                        tracker.scope.launch(block = PowerWatch(tracker, pending))
                    }
                }
            }
        }
    }
}
