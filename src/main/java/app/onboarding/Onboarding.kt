package app.onboarding

import app.climate.ui3.SyncTask
import app.learn.LearnResetter
import app.legacy.LegacySettings

/** The start-up step that brings an earlier install up to date. */
object Onboarding {
    /**
     * Answers stored before 1.2.1 are cleared once by [task] (flag learn_reset_1_2_1), then [then]
     * refreshes what shows them. Nothing runs on later starts.
     */
    suspend fun run(legacy: LegacySettings, task: SyncTask, then: suspend () -> Unit) {
        if (LearnResetter.resetLearnOnce(legacy, task)) then()
    }
}
