package app.climate.ui3;

/**
 * Coroutine body that calls release() on the controller's data source once.
 */
public final class SessionCleanupJob extends B5.i_2 implements J5.e_2 {
    public Object coroutineScope;
    public final LearningController viewModel;

    public SessionCleanupJob(LearningController learningController, z5.c_2 continuation) {
        super(2, continuation);
        this.viewModel = learningController;
    }

    @Override
    public final z5.c_2 create(Object value, z5.c_2 continuation) {
        // The copy keeps the same controller and stores the incoming value as coroutineScope.
        SessionCleanupJob sessionCleanupJob = new SessionCleanupJob(this.viewModel, continuation);
        sessionCleanupJob.coroutineScope = value;
        return sessionCleanupJob;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The body runs directly on a fresh copy. The result of invokeSuspend is dropped and unit
        // is returned.
        SessionCleanupJob sessionCleanupJob = (SessionCleanupJob) create((U5.B_2) obj, (z5.c_2) obj2);
        v5.A_2 unit = v5.A_2.a;
        sessionCleanupJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        A5.a_2 coroutineSingletons = A5.a_2.COROUTINE_SUSPENDED;
        g1.b_2.r(obj);
        U5.B_2 coroutineScope = (U5.B_2) this.coroutineScope;
        LearningController learningController = this.viewModel;
        // Any Throwable from release() is caught and passed to g1.b_2.h, so it is not thrown out
        // of this body.
        try {
            learningController.dataSource.release();
        } catch (Throwable th) {
            g1.b_2.h(th);
        }
        return v5.A_2.a;
    }
}
