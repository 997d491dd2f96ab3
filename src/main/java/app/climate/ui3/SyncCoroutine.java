package app.climate.ui3;

import widget.ClimateService;
import app.model.ClimateState;

public final class SyncCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final LearningController viewModel;
    public final ClimateState navController;

    public SyncCoroutine(LearningController learningController, ClimateState climateState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = learningController;
        this.navController = climateState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The incoming value is not kept. The copy carries only the controller and the state.
        return new SyncCoroutine(this.viewModel, this.navController, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SyncCoroutine syncCoroutine = (SyncCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        syncCoroutine.invokeSuspend(unit);
        return unit;
    }

    /**
     * Saves navController through ClimateService using the controller's app. Unlike
     * SessionCleanupJob, an exception from saveState is not caught here.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        ClimateService.INSTANCE.saveState(this.viewModel.getApp(), this.navController);
        return kotlin.Unit.INSTANCE;
    }
}
