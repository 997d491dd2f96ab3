/*
 * Suspend lambda that takes a ClimateState and yields true when that state lists at least one
 * device.
 */
package app.sync2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.model.ClimateState;
import kotlin.ResultKt;

public final class HasDevicesLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;

    @Override
    public final Continuation create(Object climateState, Continuation continuation) {
        HasDevicesLambda hasDevicesLambda = new HasDevicesLambda(2, continuation);
        // The climate state is held in a field because invokeSuspend receives only the resume
        // result; each invoke builds its own instance.
        hasDevicesLambda.state = climateState;
        return hasDevicesLambda;
    }

    @Override
    public final Object invoke(Object climateState, Object continuation) {
        return ((HasDevicesLambda) create((ClimateState) climateState, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Returns a boxed Boolean; an argument that is not a ClimateState fails with
        // ClassCastException in invoke before reaching here.
        return !((ClimateState) this.state).allDevices().isEmpty();
    }

    public HasDevicesLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
