package app.climate.ui3;

public final class ForegroundObserver implements androidx.lifecycle.e_2 {
    public final LearningController viewModel;

    public ForegroundObserver(LearningController viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void D(androidx.lifecycle.t_2 owner) {
        // busy is cleared before DelayedRetry is launched. The job is kept so that o can cancel
        // it.
        this.viewModel.busy = false;
        LearningController lc = this.viewModel;
        lc.learnJob = U5.D_2.z(lc.scope, null, null, new DelayedRetry(lc, null), 3);
    }

    @Override
    public final void o(androidx.lifecycle.t_2 owner) {
        this.viewModel.busy = true;
        // learnJob stays set after cancel, so it refers to the cancelled job until D runs again.
        U5.t0_2 learnJob = this.viewModel.learnJob;
        if (learnJob != null) {
            learnJob.cancel(null);
        }
        LearningController lc2 = this.viewModel;
        U5.D_2.z(lc2.scope, null, null, new StateRefresher(lc2, null), 3);
        // The preference is set after StateRefresher is launched.
        this.viewModel.getPrefs().setLearningService(true);
    }
}
