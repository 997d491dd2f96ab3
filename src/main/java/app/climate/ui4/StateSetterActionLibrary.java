package app.climate.ui4;

// The library part of StateSetterAction.java (merged by R8 into the same switch): the lazy-list
// cases (18 and the default). Left out of the build (see README).

import J5.Function0;
import J5.Function1;

public final class StateSetterActionLibrary implements Function0<Object> {
    public final int flag;
    public final Z.b0_2 state;

    public StateSetterActionLibrary(Z.b0_2 state, int flag) {
        this.flag = flag;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (flag) {
            case 18:
                // Case 18 and the default return a value rather than Unit. Every flag outside
                // 0..18 falls to the default.
                return new x.g_2((Function1) state.getValue());
            default:
                return (y.A_2) ((Function0) state.getValue()).invoke();
        }
    }
}
