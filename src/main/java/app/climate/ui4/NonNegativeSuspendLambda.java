/*
 * A suspend function of one number that reports whether the number is zero or greater. invoke
 * builds a fresh instance through create, which stores the number's int value. It then runs
 * invokeSuspend on that instance at once with Unit, so the answer comes back without suspending.
 */
package app.climate.ui4;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NonNegativeSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public int value;

    public NonNegativeSuspendLambda(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object number, Continuation continuation) {
        NonNegativeSuspendLambda nonNegativeSuspendLambda = new NonNegativeSuspendLambda(2, continuation);
        nonNegativeSuspendLambda.value = ((Number) number).intValue();
        return nonNegativeSuspendLambda;
    }

    @Override
    public final Object invoke(Object number, Object completion) {
        int intValue = ((Number) number).intValue();
        Continuation continuation = (Continuation) completion;
        return ((NonNegativeSuspendLambda) create(Integer.valueOf(intValue), continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The test sees the truncated int, not the original number. For example, -1 gives false, 0
        // gives true, and -0.5 truncates to 0, so it also gives true.
        return Boolean.valueOf(this.value >= 0);
    }
}
