/*
 * Coroutine body that calls release() on the controller's learner. create makes a new instance for
 * each launch and stores the scope value on it; invoke then runs invokeSuspend at once with Unit.
 * Because the body never suspends, release() finishes inside invoke, and invoke returns Unit
 * whether release() succeeds or throws.
 */
package app.climate.ui3;

public final class SessionCleanupJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object coroutineScope;
    public final LearningController controller;

    public SessionCleanupJob(LearningController learningController, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.controller = learningController;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        SessionCleanupJob sessionCleanupJob = new SessionCleanupJob(this.controller, continuation);
        sessionCleanupJob.coroutineScope = value;
        return sessionCleanupJob;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SessionCleanupJob sessionCleanupJob = (SessionCleanupJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The return value of invokeSuspend is discarded; the body returns Unit directly and never
        // hands back a suspension marker, so there is nothing to resume.
        sessionCleanupJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.coroutineScope;
        LearningController learningController = this.controller;
        // Any Throwable from release() is caught and passed to createFailure, so it is not thrown out
        // of this body.
        try {
            // getLearner() is called inside the try as well, so a Throwable from it is caught the
            // same way as one from release().
            learningController.getLearner().release();
        } catch (Throwable th) {
            // The object returned by createFailure is dropped, so a failing release() is neither
            // rethrown nor returned; the body returns Unit either way.
            kotlin.ResultKt.createFailure(th);
        }
        return kotlin.Unit.INSTANCE;
    }
}
