package app.climate.ui3

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult

/** What [ScreenEffectHandler] gives back on resume: nothing needs undoing on pause. */
internal class ResumeEffectResult : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {}
}
