/*
 * Installs tap detection on a pointer input scope, but only when enabled. Each tap goes to a
 * CompositeLambda of variant 3 built from the scope, the haptic feedback, the change callback, the
 * setpoint range and the state. The double-tap and long-press handlers are passed as null, so only
 * press and tap are wired.
 */
package app.climate.ui4;

import androidx.compose.foundation.gestures.TapGestureDetectorKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import app.climate.ui.CompositeLambda;
import app.model.SetpointRange;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;

public final class TapPointerHandler implements PointerInputEventHandler {
    public final boolean enabled;
    public final HapticFeedback feedback;
    public final Function1 onChange;
    public final SetpointRange stepper;
    public final MutableState state;

    public TapPointerHandler(boolean enabled, HapticFeedback feedback, Function1 onChange, SetpointRange stepper, MutableState state) {
        this.enabled = enabled;
        this.feedback = feedback;
        this.onChange = onChange;
        this.stepper = stepper;
        this.state = state;
    }

    @Override
    public final Object invoke(PointerInputScope scope, Continuation continuation) {
        // With enabled false, no detector is installed and taps on the element are not handled.
        if (!this.enabled) {
            return Unit.INSTANCE;
        }
        // The library's empty onPress default is private; an empty onPress stands in for it.
        Object result = TapGestureDetectorKt.detectTapGestures(scope, null, null, (press, offset, pressed) -> Unit.INSTANCE, (Function1) new CompositeLambda(scope, this.feedback, this.onChange, this.stepper, this.state, 3), continuation);
        // A suspended detector's marker is returned so the caller waits on it; a finished detector
        // becomes Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
