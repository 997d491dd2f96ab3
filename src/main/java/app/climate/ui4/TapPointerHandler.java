package app.climate.ui4;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import app.climate.ui.CompositeLambda;
import app.model.Stepper;

/**
 * Tap counterpart of EnabledPointerHandler. It has the same enabled gate, uses CompositeLambda
 * variant 3 as the tap action and keeps no ExpandState.
 */
public final class TapPointerHandler implements PointerInputEventHandler {
    public final boolean enabled;
    public final F0.a_2 feedback;
    public final J5.c_2 onChange;
    public final Stepper stepper;
    public final Z.b0_2 state;

    public TapPointerHandler(boolean enabled, F0.a_2 feedback, J5.c_2 onChange, Stepper stepper, Z.b0_2 state) {
        this.enabled = enabled;
        this.feedback = feedback;
        this.onChange = onChange;
        this.stepper = stepper;
        this.state = state;
    }

    @Override
    public final Object invoke(K0.B_2 scope, z5.c_2 continuation) {
        if (!this.enabled) {
            return v5.A_2.a;
        }
        Object result = r.Y1_2.d(scope, null, new CompositeLambda(scope, this.feedback, this.onChange, this.stepper, this.state, 3), continuation, 7);
        // The suspended marker is passed back unchanged; any other result becomes unit.
        if (result == A5.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return v5.A_2.a;
    }
}
