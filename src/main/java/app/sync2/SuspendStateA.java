/*
 * Keeps the locals of RemoteSync.syncDevice, such as device id, key, time bounds, batch and the
 * local and remote values, so that suspending method can resume with them.
 */
package app.sync2;

import java.io.Serializable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendStateA extends ContinuationImpl {
    public Object batch;
    public String deviceId;
    public int index;
    public String key;
    public long lastRun;
    public Object local;
    public Object remote;
    public Serializable snapshot;
    public long since;
    public long until;
    public Object result;
    public int label;
    public final RemoteSync remoteSync;

    public SuspendStateA(RemoteSync remoteSync, ContinuationImpl continuation) {
        super(continuation);
        this.remoteSync = remoteSync;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Records the result, sets the sign bit of label and reenters syncDevice with null
        // arguments and this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.remoteSync.syncDevice(null, null, this);
    }
}
