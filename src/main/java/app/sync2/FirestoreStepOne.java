/*
 * Keeps the last result and a state word for FirestoreHolder.fetch, so the fetch coroutine can
 * resume after suspending.
 */
package app.sync2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import cloud.FirestoreHolder;

public final class FirestoreStepOne extends ContinuationImpl {
    public Object result;
    public int state;
    public final FirestoreHolder this$0;

    public FirestoreStepOne(FirestoreHolder firestoreHolder, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = firestoreHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object objFetch;
        this.result = obj;
        // Flags state with its sign bit and reenters fetch with a null argument and this object as
        // continuation.
        this.state |= Integer.MIN_VALUE;
        objFetch = this.this$0.fetch(null, this);
        return objFetch;
    }
}
