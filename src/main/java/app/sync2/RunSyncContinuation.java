/*
 * Carries the forced flag and mutex of SyncManager.runSync across suspensions, together with the
 * last result and state word.
 */
package app.sync2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class RunSyncContinuation extends ContinuationImpl {
    public boolean forced;
    public Mutex lock;
    public Object result;
    public int state;
    public final SyncManager syncManager;

    public RunSyncContinuation(SyncManager syncManager, ContinuationImpl continuation) {
        super(continuation);
        this.syncManager = syncManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state and reenters runSync, passing false and this object as
        // continuation.
        this.state |= Integer.MIN_VALUE;
        return this.syncManager.runSync(false, this);
    }
}
