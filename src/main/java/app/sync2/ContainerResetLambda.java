/*
 * Suspend lambda that, when run in a coroutine scope, marks the sync manager's container as no
 * longer running.
 */
package app.sync2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

public final class ContainerResetLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SyncManager syncManager;

    public ContainerResetLambda(SyncManager syncManager, Continuation continuation) {
        super(2, continuation);
        this.syncManager = syncManager;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is ignored; each run gets a fresh lambda bound to the same manager
        // and the given continuation.
        return new ContainerResetLambda(this.syncManager, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ContainerResetLambda) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed incoming result is rethrown here, so the running flag is cleared only after a
        // successful resume.
        ResultKt.throwOnFailure(result);
        this.syncManager.getContainer().setRunning(false);
        return Unit.INSTANCE;
    }
}
