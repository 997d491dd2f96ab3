/*
 * Keeps the iterator of RemoteSync.uploadBatches, with the last result and state word, so that
 * method can resume after suspending.
 */
package app.sync2;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadBatchesContinuation extends ContinuationImpl {
    public Iterator iterator;
    public Object result;
    public int state;
    public final RemoteSync this$0;

    public UploadBatchesContinuation(RemoteSync remoteSync, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = remoteSync;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object objUploadBatches;
        this.result = obj;
        // Sets the sign bit of state and reenters uploadBatches with a null argument and this
        // continuation.
        this.state |= Integer.MIN_VALUE;
        objUploadBatches = this.this$0.uploadBatches(null, this);
        return objUploadBatches;
    }
}
