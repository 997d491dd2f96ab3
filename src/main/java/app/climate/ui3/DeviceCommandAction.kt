/*
 * Turns one UI callback argument into a change on the device `mac`, with `kind` choosing which
 * control the argument is cast to. Kinds 0, 1, 3 and 4 send a single property through the owner's
 * device manager. Kind 2 instead records a pending setpoint and restarts that device's delayed
 * save. Any other kind launches an `ApplyTemperature` update. Every branch returns Unit, so the
 * object fits a generic `(Any?) -> Any?` slot.
 */
package app.climate.ui3

import app.json.JsonObjectConverter
import app.model.ClimateState
import app.model.DelayedSaveCoroutine
import app.model.HvacMode
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Applies one control change for the device [mac]; [kind] selects the control
 * (power, mode, setpoint, fan speed, emergency heat, or the launched update).
 */
internal class DeviceCommandAction(
    private val owner: AutomationViewModel,
    private val mac: String,
    private val kind: Int
) : (Any?) -> Any? {

    /**
     * Each branch casts `arg` unchecked, so an argument of the wrong type for the chosen kind
     * throws `ClassCastException`.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {

            0 -> {
                val newPower = arg as Boolean
                owner.container.deviceManager.setProperty(
                    mac,
                    "power",
                    JsonObjectConverter.convert(newPower)
                )
                Unit
            }

            1 -> {
                val newMode = arg as HvacMode
                owner.container.deviceManager.setNumericProperty(
                    mac,
                    "mode",
                    newMode.value
                )
                Unit
            }

            2 -> {
                val newTemp = arg as Double

                (owner.unitState.value as ClimateState)
                    .getDeviceState(mac)?.let { device ->

                        val holder = owner.container.deviceManager

                        // The raw value is normalized for the device's current mode; if the unit
                        // state has no device for `mac`, the whole branch does nothing.
                        val normalized = device.normalizeSetpoint(
                            newTemp,
                            device.mode()
                        )

                        // Publish the pending setpoint and restart its delayed save.
                        synchronized(holder) {
                            // Assigning a new map, rather than mutating the old one, lets
                            // observers of `pendingSetpoints` see the change; a second setpoint
                            // for the same mac replaces the first.
                            holder.pendingSetpoints.value =
                                holder.pendingSetpoints.value + (mac to normalized)
                            // Cancelling the previous job before launching a new one leaves at
                            // most one save job per mac, so rapid changes restart the delay
                            // instead of stacking saves.
                            holder.saveJobs[mac]?.cancel(null)
                            holder.saveJobs[mac] = holder.scope.launch(
                                block = DelayedSaveCoroutine(holder, mac)
                            )
                        }
                    }
                Unit
            }

            3 -> {
                val speed = arg as Int
                owner.container.deviceManager.setNumericProperty(
                    mac,
                    "speed_state",
                    speed
                )
                Unit
            }

            4 -> {
                val enable = arg as Boolean
                owner.container.deviceManager.setProperty(
                    mac,
                    "emerheatstatus",
                    JsonObjectConverter.convert(enable)
                )
                Unit
            }

            else -> {
                val enable = arg as Boolean

                // Runs in `viewModelScope`, so the update is cancelled along with the ViewModel.
                owner.viewModelScope.launch {
                    ApplyTemperature(owner, mac, enable).apply()
                }
                Unit
            }
        }
    }
}
