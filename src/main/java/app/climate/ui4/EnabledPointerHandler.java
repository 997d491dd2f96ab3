/*
 * Installs drag detection on a pointer input scope, but only when enabled. Drag start goes to a
 * StateEffectCallback of variant 1. Drag end and drag cancel each go to a ClearFlagAction, and
 * both of those set expandState.expanded to false. Each drag movement is handled by a DragHandler
 * built from the scope, the haptic feedback, the change callback, the setpoint range and the
 * state.
 */
package app.climate.ui4;

import androidx.compose.foundation.gestures.DragGestureDetectorKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import app.compose.DragHandler;
import app.model.SetpointRange;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;

public final class EnabledPointerHandler implements PointerInputEventHandler {
    public final boolean enabled;
    public final ExpandState expandState;
    public final HapticFeedback feedback;
    public final Function1 onChange;
    public final SetpointRange stepper;
    public final MutableState state;

    public EnabledPointerHandler(boolean enabled, ExpandState expandState, HapticFeedback feedback, Function1 onChange, SetpointRange stepper, MutableState state) {
        this.enabled = enabled;
        this.expandState = expandState;
        this.feedback = feedback;
        this.onChange = onChange;
        this.stepper = stepper;
        this.state = state;
    }

    @Override
    public final Object invoke(PointerInputScope scope, Continuation continuation) {
        // Returning at once ends the pointer input block with no detector installed, so drags on
        // this element have no effect.
        if (!this.enabled) {
            return Unit.INSTANCE;
        }
        // Drag start, drag end, drag cancel and drag callbacks
        Object result = DragGestureDetectorKt.detectDragGestures(scope, (Function1) new StateEffectCallback(this.expandState, 1), new ClearFlagAction(this.expandState, 0), new ClearFlagAction(this.expandState, 1), new DragHandler(scope, this.feedback, this.onChange, this.stepper, this.state), continuation);
        // A suspended detector's marker must be returned so the calling coroutine waits for it.
        // Only a detector that has already finished becomes Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
