/*
 * Keeps the last result and state word of FirestoreHolder.write across suspensions, so the write
 * coroutine can resume.
 */
package app.sync2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import cloud.FirestoreHolder;

public final class FirestoreStepTwo extends ContinuationImpl {
    public Object result;
    public int state;
    public final FirestoreHolder this$0;

    public FirestoreStepTwo(FirestoreHolder firestoreHolder, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = firestoreHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object objWrite;
        this.result = obj;
        // Flags state with its sign bit and reenters write with both arguments null, passing this
        // object as continuation.
        this.state |= Integer.MIN_VALUE;
        objWrite = this.this$0.write(null, null, this);
        return objWrite;
    }
}
