/*
 * Routes one untyped callback value by kind, casting value to the type that kind expects, so a
 * value of the wrong type throws ClassCastException. The outcome is written into the shared state,
 * and longer work is launched in viewModelScope or through launchIo instead of running inline.
 * Kind 0 returns a ResumeEffectResult, and every other kind returns Unit.
 */
package app.climate.ui3

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Screen callbacks, picked by [kind]:
 *  - on resume: seed the exact-alarm permission state and start background refreshes,
 *  - location permission results, timers, boost and the home toggle.
 */
internal class ScreenEffectHandler(
    private val viewModel: AutomationViewModel,
    private val state: MutableState<Boolean?>,
    private val kind: Int
) : (Any) -> Any {
    override fun invoke(value: Any): Any {
        when (kind) {
            0 -> {
                state.value = viewModel.automation.alarms.canExact()
                viewModel.viewModelScope.launch { RefreshOutdoorJob(viewModel) }
                viewModel.viewModelScope.launch { updateFilterCoroutine(viewModel) }
                return ResumeEffectResult()
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val results = (value as Map<String, Boolean>).values
                // One granted entry is enough; an empty map counts as denied and takes the else
                // branch.
                if (results.any { it }) {
                    viewModel.viewModelScope.launch { saveHomeCoroutine(viewModel) { state.value = it } }
                } else {
                    state.value = null
                    viewModel.container.learner.postMessage(
                        "Location wasn't allowed, so the home location wasn't set",
                    )
                }
            }
            2 -> {
                viewModel.automation.setTimerIn(value as Int)
                state.value = false
            }
            3 -> {
                viewModel.automation.setTimerAt(value as Long)
                state.value = false
            }
            4 -> {
                state.value = false
                viewModel.automation.setBoostMinutes(value as Int)
                viewModel.launchIo { StartBoostTask(viewModel, value).start() }
            }
            else -> {
                // Only false reaches setLeaveReminder; true just sets state and leaves the
                // reminder untouched.
                if (value as Boolean) {
                    state.value = true
                } else {
                    viewModel.setLeaveReminder(false)
                }
            }
        }
        return Unit
    }
}
