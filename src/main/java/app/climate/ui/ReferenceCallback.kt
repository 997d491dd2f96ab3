/*
 * Routes one `(Any?) -> Any?` callback to one of several `ClimateViewModel` actions, chosen by
 * `kind`. Each handled case casts the argument to the type it expects and the bound receiver to
 * `ClimateViewModel`. It then either replaces the stored settings through
 * `repository.settings.update` or forwards the value to the controller. As a
 * `FunctionReferenceImpl`, the receiver given to the constructor is the object acted on, so it
 * must be a `ClimateViewModel` for every kind from 4 to 11.
 */
package app.climate.ui

import android.app.Application
import app.climate.automation.DispatchLambda
import app.model.AppSettings
import app.climate.ui3.AutomationViewModel as ClimateViewModel
import app.theme.ThemeMode
import com.solnora.climate.auto.Preset

/**
 * `kind` alone picks the branch; `arity`, `owner`, `name`, `signature` and `flags` only go to the
 * superclass.
 */
class ReferenceCallback(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        // A wrong argument type for the chosen kind fails with a `ClassCastException` before any
        // setting changes.
        when (kind) {
            4 -> {
                val mode = p0 as ThemeMode

                val viewModel = receiver as ClimateViewModel

                // The `DispatchLambda` built with the mode and 16 is cast to the settings
                // transform that `update` expects.
                viewModel.repository.settings.update(
                    DispatchLambda(
                        mode, 16,
                    ) as (AppSettings) -> AppSettings,
                )
                return Unit
            }

            5 -> {
                val value = p0 as Boolean

                val viewModel = receiver as ClimateViewModel
                // Each Boolean case copies the current settings with a single field replaced,
                // leaving the other fields as they were.
                viewModel.repository.settings.update(
                    { it.copy(dynamicColor = value) },
                )
                return Unit
            }

            6 -> {
                val value = p0 as Boolean

                val viewModel = receiver as ClimateViewModel
                viewModel.repository.settings.update(
                    { it.copy(keepAwake = value) },
                )
                return Unit
            }

            7 -> {
                val value = p0 as Boolean

                val viewModel = receiver as ClimateViewModel
                viewModel.repository.settings.update(
                    { it.copy(alerts = value) },
                )
                // The monitor work is scheduled after every alerts change, whether alerts were
                // turned on or off.
                com.solnora.climate.auto.MonitorWorker.schedule(viewModel.getApplication<Application>())
                return Unit
            }

            8 -> {
                // Any `Number` is accepted and truncated, so 2.7 becomes 2.
                val interval = (p0 as Number).toInt()

                val viewModel = receiver as ClimateViewModel
                viewModel.controller.setFilterInterval(
                    interval,
                )
                return Unit
            }

            9 -> {
                val minutes = (p0 as Number).toInt()

                val viewModel = receiver as ClimateViewModel
                viewModel.controller.setBoostMinutes(
                    minutes,
                )
                return Unit
            }

            10 -> {
                val value = p0 as Boolean

                val viewModel = receiver as ClimateViewModel
                val repository = viewModel.repository
                repository.settings.update(
                    { it.copy(sync = value) },
                )
                // Sync starts only when the flag is turned on; turning it off only stores false.
                if (value) startup.StartupHooks.sync(viewModel.getApplication(), true)
                return Unit
            }

            11 -> {
                val preset = p0 as Preset

                val viewModel = receiver as ClimateViewModel
                viewModel.controller.savePreset(preset)
                return Unit
            }

        }
        // Kinds outside 4 to 11 do nothing and still return `Unit`.
        return Unit
    }


}
