package app.climate.ui3

/** Apply a preset now; a failure is reported as a message. */
internal suspend fun ApplyPresetJob(viewModel: AutomationViewModel, presetId: String) {
    // Only one preset apply runs at a time; a second request during a running one is ignored.
    if (!viewModel.leaveState.compareAndSet(null, "preset:$presetId")) return
    try {
        val r = viewModel.automation.applyPreset(presetId)
        if (!r.ok) {
            val name = viewModel.automation.presetStore.get(presetId)?.name ?: "Preset"
            viewModel.container.learner.postMessage("$name: ${r.error ?: "not confirmed"}")
        }
    } finally {
        // Cleared in finally, so a thrown error doesn't block later applies.
        viewModel.leaveState.value = null
    }
}
