package app.climate.ui3;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ForegroundObserver implements DefaultLifecycleObserver {
    public final LearningController viewModel;

    public ForegroundObserver(LearningController viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        // busy is cleared before DelayedRetry is launched. The job is kept so that onStart can cancel
        // it.
        this.viewModel.setBusy(false);
        LearningController lc = this.viewModel;
        lc.setLearnJob(BuildersKt.launch(lc.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new DelayedRetry(lc).retry(cont)));
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        this.viewModel.setBusy(true);
        // learnJob stays set after cancel, so it refers to the cancelled job until onStop runs again.
        Job learnJob = this.viewModel.getLearnJob();
        if (learnJob != null) {
            learnJob.cancel(null);
        }
        LearningController lc2 = this.viewModel;
        BuildersKt.launch(lc2.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new StateRefresher(lc2).refresh(cont));
    }
}
