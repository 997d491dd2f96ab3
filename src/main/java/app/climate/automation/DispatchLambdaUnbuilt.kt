package app.climate.automation

// App cases of DispatchLambda.kt that name parts the build does not hold (StateStore, SyncCoroutine,
// SyncPhase and LearningController.syncJob in 17; the state's sensors and lastFailureAt in 26).
// Left out of the build (see README).

import U5.D_2
import app.model.AppState
import app.model.SensorState
import app.climate.ui3.LearningController
import app.climate.ui3.SyncCoroutine
import app.climate.ui3.SyncPhase
import store.StateStore
import android.os.Looper

        when (this.kind) {
            17 -> {
                val appState = input as AppState
                val onMainThread = Looper.myLooper() == Looper.getMainLooper()
                val learningController = this.captured as LearningController
                // On the main thread the save runs in a coroutine on learningController.scope; on
                // other threads StateStore.save runs directly.
                if (onMainThread) {
                    D_2.z(learningController.scope, null, null, SyncCoroutine(learningController, appState, null), 3)
                } else {
                    StateStore.save(learningController.context, appState)
                }
                val syncJob = learningController.syncJob
                // Cancelling the old job first keeps at most one SyncPhase job referenced by
                // syncJob.
                if (syncJob != null) {
                    syncJob.cancel(null)
                }
                learningController.syncJob = D_2.z(learningController.scope, null, null, SyncPhase(learningController, null), 3)
                return Unit
            }
            26 -> {
                val appState = input as AppState
                // Replacing the sensors also resets lastFailureAt to 0.
                return appState.copy(sensors = this.captured as Map<String, SensorState>, lastFailureAt = 0L)
            }
        }
