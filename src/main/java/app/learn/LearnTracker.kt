package app.learn

import app.model.AnswerRow
import app.model.CalibrationStore
import app.model.LearnAnswer
import app.model.RowDiffer
import app.model.fitThresholds
import com.solnora.climate.ClimateApp
import com.solnora.climate.data.HistoryDb
import kotlinx.coroutines.flow.StateFlow

/** Learning mode's progress: the fit of the stored answers, kept by [calibration]. */
class LearnTracker(private val app: ClimateApp, private val calibration: CalibrationStore) {
    val progress: StateFlow<LearnProgress> = calibration.learnStats

    /** With [force], fits the stored answers again and keeps the result; otherwise the kept fit stands. */
    suspend fun refresh(force: Boolean) {
        if (!force) return
        val rows = RowDiffer.diff(HistoryDb.get(app).answerDao().loadAll()).changed
        calibration.saveStats(fitThresholds(rows.map { it.toAnswer() }))
    }
}

fun AnswerRow.toAnswer() = LearnAnswer(running, deltaC, parseKind(), ts, room, setpoint, mac)
