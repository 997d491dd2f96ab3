package app.learn

import app.climate.ui3.SyncTask
import app.legacy.LegacySettings

internal object LearnResetter {
    // Runs the task only once; the preference flag marks it as done
    suspend fun resetLearnOnce(
        store: LegacySettings,
        task: SyncTask,
    ): Boolean {
        val prefs = store.prefs
        if (prefs.getBoolean("learn_reset_1_2_1", false)) return false
        task()
        // commit writes synchronously before returning true. If task throws, the flag stays unset
        // and the reset runs again.
        prefs.edit().putBoolean("learn_reset_1_2_1", true).commit()
        return true
    }
}
