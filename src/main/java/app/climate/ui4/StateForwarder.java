/*
 * Reads a MutableState when invoked and passes its current value to a one-argument callback. The
 * value is cast by variant: 0 casts it to Rule, 1 to String, and any other variant to Schedule.
 */
package app.climate.ui4;

import androidx.compose.runtime.MutableState;
import app.model.Schedule;
import com.solnora.climate.auto.Rule;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StateForwarder implements Function0<Unit> {
    public final int variant;
    public final Function1 callback;
    public final MutableState<?> state;

    public StateForwarder(Function1 callback, MutableState<?> state, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Unit invoke() {
        // The state is read at call time, so changes made after construction are seen. A value of
        // the wrong type throws ClassCastException, while null passes the cast.
        switch (this.variant) {
            case 0: {
                this.callback.invoke(((Rule) this.state.getValue()));
                return Unit.INSTANCE;
            }
            case 1: {
                this.callback.invoke(((String) this.state.getValue()));
                return Unit.INSTANCE;
            }
            default: {
                this.callback.invoke(((Schedule) this.state.getValue()));
                return Unit.INSTANCE;
            }
        }
    }
}
