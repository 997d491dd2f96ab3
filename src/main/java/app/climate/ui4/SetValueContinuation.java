/*
 * Writes a Double into a MutableState as the body of a two-argument suspend lambda. invoke builds
 * a fresh instance through create and calls its invokeSuspend straight away. That call stores the
 * value in the state and finishes without suspending. A null value is stored as is.
 */
package app.climate.ui4;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SetValueContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Double value;
    public final MutableState<Double> state;

    public SetValueContinuation(Double value, MutableState<Double> state, Continuation continuation) {
        super(2, continuation);
        this.value = value;
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SetValueContinuation(this.value, this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The instance created here runs with the continuation passed in. Whatever invokeSuspend
        // returns is ignored, and Unit is returned.
        SetValueContinuation setValueContinuation = (SetValueContinuation) this.create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        setValueContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown before the state is touched, so the value is written only
        // after a successful resume.
        ResultKt.throwOnFailure(result);
        this.state.setValue(this.value);
        return Unit.INSTANCE;
    }
}
