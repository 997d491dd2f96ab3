package app.climate.ui4

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.geometry.Offset

class StateEffectCallback(@JvmField val visibleState: ExpandState, @JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        // Kind 0 returns a tagged value. Any other kind sets expanded to true and returns Unit.
        // Kind 0 is the setpoint dial's DisposableEffect (its result clears the drag flag on dispose);
        // the other kind is the dial's drag start.
        when (kind) {
            0 -> {
                arg as DisposableEffectScope
                return arg.onDispose { visibleState.expanded.value = false }
            }
            else -> {
                // A non-Offset argument throws here before anything is expanded.
                arg as Offset
                visibleState.expanded.value = true
                return Unit
            }
        }
    }
}
