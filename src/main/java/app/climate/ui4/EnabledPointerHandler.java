package app.climate.ui4;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import app.compose.DragHandler;
import app.model.Stepper;

/**
 * Installs drag handling only while enabled. When disabled it returns at once, so no drag callback
 * ever fires.
 */
public final class EnabledPointerHandler implements PointerInputEventHandler {
    public final boolean enabled;
    public final ExpandState expandState;
    public final F0.a_2 feedback;
    public final J5.c_2 onChange;
    public final Stepper stepper;
    public final Z.b0_2 state;

    public EnabledPointerHandler(boolean enabled, ExpandState expandState, F0.a_2 feedback, J5.c_2 onChange, Stepper stepper, Z.b0_2 state) {
        this.enabled = enabled;
        this.expandState = expandState;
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
        // Drag start, drag end, drag cancel and drag callbacks
        Object result = r.g0_2.d(scope, new HandshakeResult(this.expandState, 1), new ClearFlagAction(this.expandState, 0), new ClearFlagAction(this.expandState, 1), new DragHandler(scope, this.feedback, this.onChange, this.stepper, this.state), continuation);
        // The suspended marker must be returned unchanged so the caller can resume this handler
        // later.
        if (result == A5.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return v5.A_2.a;
    }
}
