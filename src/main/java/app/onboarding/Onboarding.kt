package app.onboarding

import app.learn.LearnResetter
import app.legacy.LegacySettings
import com.solnora.climate.data.HistoryDb

/** The start-up step that brings an earlier install up to date. */
object Onboarding {
    /**
     * Answers stored before 1.2.1 are cleared once (flag learn_reset_1_2_1), then [then] refreshes
     * what shows them. Nothing runs on later starts.
     */
    suspend fun run(legacy: LegacySettings, then: suspend () -> Unit) {
        LearnResetter.resetLearnOnce(legacy) {
            HistoryDb.get(legacy.app).answerDao().clear()
            then()
        }
    }
}
