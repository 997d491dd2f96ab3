package app.climate.ui3;

import widget.ClimateService;
import app.model.ClimateState;

public final class SyncCoroutine extends B5.i_2 implements J5.e_2 {
    public final LearningController viewModel;
    public final ClimateState navController;

    public SyncCoroutine(LearningController learningController, ClimateState climateState, z5.c_2 continuation) {
        super(2, continuation);
        this.viewModel = learningController;
        this.navController = climateState;
    }

    @Override
    public final z5.c_2 create(Object value, z5.c_2 continuation) {
        // The incoming value is not kept. The copy carries only the controller and the state.
        return new SyncCoroutine(this.viewModel, this.navController, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SyncCoroutine syncCoroutine = (SyncCoroutine) create((U5.B_2) obj, (z5.c_2) obj2);
        v5.A_2 unit = v5.A_2.a;
        syncCoroutine.invokeSuspend(unit);
        return unit;
    }

    /**
     * Saves navController through ClimateService using the controller's app. Unlike
     * SessionCleanupJob, an exception from saveState is not caught here.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        A5.a_2 coroutineSingletons = A5.a_2.COROUTINE_SUSPENDED;
        g1.b_2.r(obj);
        ClimateService.INSTANCE.saveState(this.viewModel.app, this.navController);
        return v5.A_2.a;
    }
}
