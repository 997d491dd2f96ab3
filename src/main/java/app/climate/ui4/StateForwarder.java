package app.climate.ui4;

import app.model.Schedule;
import com.solnora.climate.auto.Rule;

/**
 * Reads state at call time, not at construction, so the callback always gets the latest value.
 * Variant picks the cast: 0 is Rule, 1 is String, any other is Schedule. A mismatch throws
 * ClassCastException.
 */
public final class StateForwarder implements J5.a_2 {
    public final int variant;
    public final J5.c_2 callback;
    public final Z.b0_2 state;

    public StateForwarder(J5.c_2 callback, Z.b0_2 state, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                this.callback.invoke(((Rule) this.state.getValue()));
                return v5.A_2.a;
            }
            case 1: {
                this.callback.invoke(((String) this.state.getValue()));
                return v5.A_2.a;
            }
            default: {
                this.callback.invoke(((Schedule) this.state.getValue()));
                return v5.A_2.a;
            }
        }
    }
}
