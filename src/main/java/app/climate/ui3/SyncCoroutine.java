/*
 * Coroutine body that saves a captured ClimateState through ClimateService for the controller's
 * app. create copies the controller and state into a new instance per launch, and invoke runs
 * invokeSuspend immediately with Unit, throws away its result and returns Unit.
 */
package app.climate.ui3;

import widget.ClimateService;
import app.model.ClimateState;

public final class SyncCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final LearningController controller;
    public final ClimateState state;

    public SyncCoroutine(LearningController learningController, ClimateState climateState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.controller = learningController;
        this.state = climateState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // Unlike SessionCleanupJob, the value passed to create is not stored on the new instance.
        return new SyncCoroutine(this.controller, this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SyncCoroutine syncCoroutine = (SyncCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        syncCoroutine.invokeSuspend(unit);
        return unit;
    }

    /**
     * Saves state through ClimateService using the controller's app. Unlike
     * SessionCleanupJob, an exception from saveState is not caught here.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // saveState is an ordinary call, not a suspending one, so invoke returns only after it
        // completes, and anything it throws leaves through invoke to the caller.
        ClimateService.INSTANCE.saveState(this.controller.getApp(), this.state);
        return kotlin.Unit.INSTANCE;
    }
}
