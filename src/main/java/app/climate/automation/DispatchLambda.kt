/*
 * Runs one of several small bodies chosen by kind, casting input and captured to the types that
 * body needs. Most bodies map a state to an updated copy: a settings theme, sign-in success or
 * failure, and new sensor readings. Others save climate state and restart the delayed sync job,
 * test a weak reference, set a tab index, look up a device, write schedule days into a JSON array
 * or match a rule's target. A kind with no branch returns Unit.
 */
package app.climate.automation

import app.model.AppSettings
import app.model.ClimateState as AppState
import app.model.DeviceState as DeviceEntry
import app.model.Installation as DeviceGroup
import app.model.Schedule
import app.model.UnauthorizedException
import app.model.SensorState

import app.theme.ThemeMode

import app.climate.ui3.IndexHolder
import app.climate.ui3.LearningController
import app.climate.ui3.SyncCoroutine
import app.climate.ui3.DelayedStartCoroutine
import app.climate.ui3.Tab

import com.solnora.climate.MainActivity
import com.solnora.climate.auto.Rule
import com.solnora.climate.auto.Targets

import android.os.Looper

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import widget.ClimateService

import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Several lambda bodies in one class; [kind] picks the body and [captured] holds its captured value. */
class DispatchLambda : Function1<Any?, Any?> {
    /**
     * Shown branches are 16 to 20 and 24 to 28; any other value reaches the final return Unit.
     */
    @JvmField val kind: Int
    @JvmField val captured: Any?

    constructor(captured: Any?, kind: Int) {
        this.kind = kind
        this.captured = captured
    }

    /**
     * Each branch casts without checks, so an input or captured value of the wrong type throws
     * ClassCastException.
     */
    override operator fun invoke(input: Any?): Any? {
        when (this.kind) {
            16 -> {
                return (input as AppSettings).copy(theme = this.captured as ThemeMode)
            }
            17 -> {
                val appState = input as AppState
                val onMainThread = Looper.myLooper() == Looper.getMainLooper()
                val learningController = this.captured as LearningController
                // On the main thread the save runs in a coroutine on learningController.scope; on
                // other threads ClimateService.saveState runs directly.
                if (onMainThread) {
                    learningController.scope.launch(block = SyncCoroutine(learningController, appState, null) as suspend CoroutineScope.() -> Unit)
                } else {
                    ClimateService.saveState(learningController.app, appState)
                }
                val syncJob = learningController.syncJob
                // Cancelling the old job first keeps at most one DelayedStartCoroutine job referenced by
                // syncJob.
                if (syncJob != null) {
                    syncJob.cancel(null)
                }
                // The new job replaces the reference, so a later call cancels this one before it
                // starts another.
                learningController.syncJob = learningController.scope.launch { DelayedStartCoroutine(learningController)(this) }
                return Unit
            }
            18 -> {
                val weakRef = input as WeakReference<*>
                // True when the referent has been cleared or is the very same MainActivity
                // instance as captured.
                return weakRef.get() == null || weakRef.get() === this.captured as MainActivity
            }
            19 -> {
                val tab = input as Tab
                val orderVal = tab.ordinal
                (this.captured as IndexHolder).setIndex(orderVal)
                return Unit
            }
            20 -> {
                val id = input as String
                return (this.captured as AppState).devices[id]
            }
            24 -> {
                val appState = input as AppState
                val groups = this.captured as List<DeviceGroup>
                // Devices already in appState keep their entry; unknown macs get a placeholder
                // holding only the name, e.g. refs A and B with only A known keep A and create B.
                // A mac repeated across groups keeps the value from its last occurrence.
                val entries = groups.flatMap { it.devices }.associateBy({ it.mac }) { deviceRef ->
                    appState.devices[deviceRef.mac]
                        ?: DeviceEntry(deviceRef.mac, buildJsonObject { put("name", deviceRef.name) })
                }
                // The result holds only devices from the groups, so devices absent from every
                // group are dropped.
                return appState.copy(signedIn = true, loading = false, installations = groups, devices = entries)
            }
            25 -> {
                val appState = input as AppState
                return appState.copy(signedIn = false, loading = false, error = (this.captured as UnauthorizedException).message)
            }
            26 -> {
                val appState = input as AppState
                // Storing new sensors also resets lastFailureAt to 0.
                return appState.copy(sensors = this.captured as Map<String, SensorState>, lastFailureAt = 0L)
            }
            27 -> {
                val arrayBuilder = input as JsonArrayBuilder
                // Null days yield an empty array; days [3, 1] are added as 1 then 3.
                for (iVal in (this.captured as Schedule).days.orEmpty().sorted()) {
                    arrayBuilder.add(JsonPrimitive((iVal as Number).toInt()))
                }
                return Unit
            }
            28 -> {
                // The rule's target is computed for the captured device, and the same device is
                // then checked against it.
                return Targets.matches(this.captured as DeviceEntry, (input as Rule).target(this.captured as DeviceEntry))
            }
        }
        return Unit
    }
}
