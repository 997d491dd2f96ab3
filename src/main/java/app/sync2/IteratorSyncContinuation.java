/*
 * Keeps the locals of LocalState.applyAll, a sync manager and an iterator, across suspensions so
 * the iteration state survives them.
 */
package app.sync2;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import storage.LocalState;

public final class IteratorSyncContinuation extends ContinuationImpl {
    public SyncManager syncManager;
    public Iterator iterator;
    public Object result;
    public int state;
    public final LocalState this$0;

    public IteratorSyncContinuation(LocalState localState, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = localState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object objApplyAll;
        this.result = obj;
        // Stores the result, sets the sign bit of state and reenters applyAll with a null argument
        // and this continuation.
        this.state |= Integer.MIN_VALUE;
        objApplyAll = this.this$0.applyAll(null, this);
        return objApplyAll;
    }
}
