package app.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import app.climate.ui.CompositeLambda
import app.model.SetpointRange

/** The setpoint dial's drag (EnabledPointerHandler): each move picks the value under the finger, as a tap does. */
class DragHandler(
    scope: PointerInputScope,
    feedback: HapticFeedback,
    onChange: Function1<*, *>,
    stepper: SetpointRange,
    state: MutableState<*>,
) : (PointerInputChange, Offset) -> Unit {
    private val pick = CompositeLambda(scope, feedback, onChange, stepper, state, 3)

    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        pick(change.position)
    }
}
