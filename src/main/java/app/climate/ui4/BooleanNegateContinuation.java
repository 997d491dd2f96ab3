/*
 * Arity-2 suspend lambda: create copies the boolean argument into a fresh instance bound to the
 * given completion, and invoke runs create and then invokeSuspend with Unit. Each call therefore
 * works on its own copy, and the receiving object's value is left alone.
 */
package app.climate.ui4;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Suspend lambda that returns the negation of the boolean it was created with.
public final class BooleanNegateContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean value;

    @Override
    public final Continuation create(Object input, Continuation completion) {
        BooleanNegateContinuation next = new BooleanNegateContinuation(2, completion);
        // Unboxes directly, so a null input throws NullPointerException here and a non-Boolean
        // input throws ClassCastException.
        next.value = ((Boolean) input).booleanValue();
        return next;
    }

    @Override
    public final Object invoke(Object input, Object completion) {
        return ((BooleanNegateContinuation) create(Boolean.valueOf(((Boolean) input).booleanValue()), (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return Boolean.valueOf(!this.value);
    }

    public BooleanNegateContinuation(int arity, Continuation completion) {
        super(arity, completion);
    }
}
