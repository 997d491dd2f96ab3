package app.sync2;

import java.io.Serializable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for syncDevice; these fields carry its locals between suspension and resumption.
 */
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
    public final RemoteSync this$0;

    public SuspendStateA(RemoteSync remoteSync, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = remoteSync;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object objSyncDevice;
        this.result = obj;
        // The sign bit flags a resume while the low bits of label keep the step to continue from.
        this.label |= Integer.MIN_VALUE;
        objSyncDevice = this.this$0.syncDevice(null, null, this);
        return objSyncDevice;
    }
}
