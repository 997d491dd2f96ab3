/*
 * Packs small action bodies for climate automation into one function object: three untyped slots
 * plus an integer dispatch, where invoke casts the slots for that dispatch and runs its body. The
 * bodies do several things. They request background location or switch on the leave reminder,
 * delete a rule and pop a list entry, and clear or set Boolean flags around callbacks. They also
 * rewrite a MutableState<Schedule> with a new mode, setpoint or time.
 */
@file:Suppress("UNCHECKED_CAST")
@file:OptIn(ExperimentalMaterial3Api::class)

package app.tasks

import android.content.Context
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import app.climate.ui3.AutomationViewModel
import app.common.PromptSpec
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimePickerState
import app.climate.model.DeviceCapabilities
import app.model.HvacMode
import app.model.Installation
import app.model.Schedule
import androidx.compose.runtime.MutableState
import com.solnora.climate.auto.Geo
import com.solnora.climate.auto.Rule

// Merged lambda bodies; `dispatch` picks which one runs.
class MultiLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val dispatch: Int
) : () -> Any? {

    /**
     * The fourth argument is dropped; only the three slots and dispatch are kept.
     */
    constructor(first: Any?, second: Any?, third: Any?, unused: Any?, dispatch: Int) :
        this(first, second, third, dispatch)

    /**
     * Every branch casts first, second and third to its own types, so the slots must hold exactly
     * what the chosen dispatch expects; a mismatch throws ClassCastException when invoked, not
     * when constructed. The other dispatches (library code) are in MultiLambdaLibrary.kt, left out.
     */
    override fun invoke(): Any? = when (dispatch) {
        7 -> {
            // Background location needs its own permission request from API level 29 on. There,
            // when Geo.hasPermissions is false for the context, only the request is launched;
            // otherwise the leave reminder is switched on directly.
            if (Build.VERSION.SDK_INT >= 29 && !Geo.hasPermissions(first as Context)) {
                (second as ActivityResultLauncher<String>).launch("android.permission.ACCESS_BACKGROUND_LOCATION")
            } else {
                (third as AutomationViewModel).setLeaveReminder(true)
            }
            Unit
        }
        8 -> {
            val id = (second as Rule).id
            val viewModel = first as AutomationViewModel
            viewModel.automation.deleteRule(id)
            val entries = third as MutableList<*>
            // The list must be non-empty: on an empty one lastIndex is -1 and removeAt throws,
            // after the rule has already been deleted.
            entries.removeAt(entries.lastIndex)
            Unit
        }
        12 -> {
            (third as MutableState<Boolean>).value = false
            (first as (String?) -> Any?).invoke(second as String?)
            Unit
        }
        13 -> {
            // Both states are read when invoked, so the callback gets their current values, not
            // those at construction.
            val value = (second as MutableState<String?>).value
            val otherValue = (third as MutableState<String?>).value
            (first as (String?, String?) -> Any?).invoke(value, otherValue)
            Unit
        }
        14 -> {
            // With no prompt, the action runs if present; with a prompt but no action, the
            // prompt's own action runs; with both, neither runs and only the third slot's flag is
            // set to true; with both null nothing happens.
            val prompt = first as PromptSpec?
            val action = second as (() -> Any?)?
            if (prompt == null) {
                if (action != null) {
                    action.invoke()
                }
            } else if (action == null) {
                prompt.action.invoke()
            } else {
                (third as MutableState<Boolean>).value = true
            }
            Unit
        }
        15 -> {
            val scheduleState = third as MutableState<Schedule>
            val deviceState = first as DeviceCapabilities?
            val mode = second as HvacMode
            // The device's default for the mode is used first; with no device or a null default,
            // the schedule's current setpoint is used.
            val target: Double? = deviceState?.defaultTemperature(mode) ?: scheduleState.value.setpoint
            val current = scheduleState.value
            val modeCode = mode.value
            var adjusted: Double? = null
            // Modes without a setpoint key store a null setpoint. Otherwise, with a device, the
            // target goes through the mode's temperatureRange normalize, with 72.0 passed when the
            // target is null. Without a device the target is kept as is, e.g. a schedule setpoint
            // of 68.0 stays 68.0.
            if (mode.setpointKey() != null) {
                adjusted = if (deviceState != null) {
                    deviceState.temperatureRange(mode).normalize(target ?: 72.0)
                } else {
                    target
                }
            }
            // A new Schedule from copy replaces the state value instead of changing it in place,
            // so readers of the state see the change.
            scheduleState.value = current.copy(mode = modeCode, setpoint = adjusted)
            Unit
        }
        16 -> {
            val scheduleState = second as MutableState<Schedule>
            val current = scheduleState.value
            val time = first as TimePickerState
            // The schedule takes the picker's hour and minute before the third slot's flag is
            // cleared.
            scheduleState.value = current.copy(hour = time.hour, minutes = time.minute)
            (third as MutableState<Boolean>).value = false
            Unit
        }
        17 -> {
            (first as (Installation?, Schedule?) -> Any?).invoke(second as Installation?, third as Schedule?)
            Unit
        }
        else -> throw IllegalArgumentException("dispatch $dispatch is in MultiLambdaLibrary")
    }
}
