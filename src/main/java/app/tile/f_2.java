package app.tile;

import Z.b0_2;

import c.t_2;

import kotlin.jvm.functions.Function0;

/**
 * Back callback that reads its handler from the state at press time and invokes it.
 */
public final class f_2 extends t_2 {
    public final b0_2 d;

    public f_2(boolean enabled, b0_2 handlerState) {
        super(enabled);
        d = handlerState;
    }

    /**
     * The handler is read on every press, so replacing it in the state takes effect without
     * recreating the callback.
     */
    @Override
    public final void b() {
        ((Function0) d.getValue()).invoke();
    }
}
