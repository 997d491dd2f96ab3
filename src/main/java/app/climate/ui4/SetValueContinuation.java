package app.climate.ui4;

/**
 * Coroutine body that writes value into state once. It has no suspension point, so it finishes on
 * its first resume.
 */
public final class SetValueContinuation extends B5.i_2 implements J5.e_2 {
    public final Double value;
    public final Z.b0_2 state;

    public SetValueContinuation(Double value, Z.b0_2 state, z5.c_2 continuation) {
        super(2, continuation);
        this.value = value;
        this.state = state;
    }

    @Override
    public final z5.c_2 create(Object obj, z5.c_2 continuation) {
        // Each launch runs on its own instance built here, with the same value and state.
        return new SetValueContinuation(this.value, this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SetValueContinuation setValueContinuation = (SetValueContinuation) this.create((U5.B_2) obj, (z5.c_2) obj2);
        v5.A_2 unit = v5.A_2.a;
        setValueContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        A5.a_2 suspended = A5.a_2.COROUTINE_SUSPENDED;
        g1.b_2.r(obj);
        // value is a Double and may be null; it is written as is.
        this.state.setValue(this.value);
        return v5.A_2.a;
    }
}
