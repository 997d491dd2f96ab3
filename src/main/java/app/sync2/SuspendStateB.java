/*
 * Keeps the locals of RemoteSync.syncLearning across suspensions: the ledger, store, a Down value,
 * the insert and delete lists and an index.
 */
package app.sync2;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendStateB extends ContinuationImpl {
    public Object ledger;
    public List toDelete;
    public List toInsert;
    public Object store;
    public Down down;
    public int index;
    public Object result;
    public int state;
    public final RemoteSync remoteSync;

    public SuspendStateB(RemoteSync remoteSync, ContinuationImpl continuation) {
        super(continuation);
        this.remoteSync = remoteSync;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Records the result, flags state with its sign bit and reenters syncLearning with this
        // continuation.
        this.state |= Integer.MIN_VALUE;
        return this.remoteSync.syncLearning(null, this);
    }
}
