/*
 * Keeps the last result and state word of LocalState.refresh so that suspending call can resume.
 */
package app.sync2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import storage.LocalState;

public final class LocalStateContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final LocalState this$0;

    public LocalStateContinuation(LocalState localState, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = localState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object objRefresh;
        this.result = obj;
        // Sets the sign bit of state, then passes this object back into refresh as its
        // continuation.
        this.state |= Integer.MIN_VALUE;
        objRefresh = this.this$0.refresh(this);
        return objRefresh;
    }
}
