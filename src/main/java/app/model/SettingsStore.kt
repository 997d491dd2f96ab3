/*
 * Loads app preferences from a private prefs file into a StateFlow and writes every change back
 * before publishing it. On first run, init applies a migration guarded by the v2_look flag before
 * it reads any values. CalibrationStore keeps learning statistics the same way in a separate file.
 * It re-reads that file after each write, so its flow shows what was stored.
 */
package app.model

import android.content.Context
import android.content.SharedPreferences
import app.learn.LearnProgress
import app.theme.ThemeMode
import com.solnora.climate.ClimateApp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Persisted preferences. */
class SettingsStore(app: ClimateApp) {
  /**
   * All keys below live in this file. Only update writes them after init.
   */
  private val p = app.getSharedPreferences("settings", Context.MODE_PRIVATE)

  /**
   * Only update and init assign this, so readers see changes through state.
   */
  private val _state: MutableStateFlow<AppSettings>
  val state: StateFlow<AppSettings>

  /** The same settings under the name the automation code reads. */
  val settings: StateFlow<AppSettings> get() = state

  /**
   * The migration has to run before the state is built so that the first emitted value already
   * reflects the new theme default.
   */
  init {
    // One-shot migration: a saved `SYSTEM` theme becomes `LIGHT` (an explicit Light/Dark choice is
    // untouched), and dynamic color defaults off.
    if (!p.getBoolean("v2_look", false)) {
      // The flag goes into the same editor as the changes, so they are saved together and the
      // migration never repeats.
      val e = p.edit().putBoolean("v2_look", true)
      if (p.getString("theme", "SYSTEM") == "SYSTEM") e.putString("theme", "LIGHT")
      e.putBoolean("dynamic", false).apply()
    }
    // A stored theme name that matches no ThemeMode falls back to LIGHT rather than crashing.
    _state = MutableStateFlow(
        AppSettings(
            theme = runCatching { ThemeMode.valueOf(p.getString("theme", ThemeMode.LIGHT.name)!!) }
                    .getOrDefault(ThemeMode.LIGHT),
            dynamicColor = p.getBoolean("dynamic", false),
            keepAwake = p.getBoolean("awake", false),
            alerts = p.getBoolean("alerts", true),
            learning = p.getBoolean("learning", false),
            sync = p.getBoolean("sync", true),
        )
    )
    state = _state
  }

  fun update(transform: (AppSettings) -> AppSettings) {
    // The transform gets the current value. Any field it leaves unchanged is still rewritten with
    // the same value.
    val updated = transform(_state.value)
    // apply updates the in-memory preferences right away and writes to disk in the background.
    p.edit()
        .putString("theme", updated.theme.name)
        .putBoolean("dynamic", updated.dynamicColor)
        .putBoolean("awake", updated.keepAwake)
        .putBoolean("alerts", updated.alerts)
        .putBoolean("learning", updated.learning)
        .putBoolean("sync", updated.sync)
        .apply()
    // Publishing comes after the write, so a collector that re-reads prefs sees the new values.
    _state.value = updated
  }
}

/** Air-flow calibration history, kept in its own prefs file apart from [AppSettings]. */
class CalibrationStore(app: ClimateApp) {
  private val c = app.getSharedPreferences("calibration", Context.MODE_PRIVATE)

  /**
   * This starts from whatever is stored, or the defaults when nothing is.
   */
  private val _learnStats: MutableStateFlow<LearnProgress> = MutableStateFlow(c.readStats())
  val learnStats: StateFlow<LearnProgress> = _learnStats

  /** The same progress under the name the screens read. */
  val status: StateFlow<LearnProgress> get() = learnStats

  /**
   * The defaults are 0 for counts, 0.3 and -0.3 for the start and stop thresholds, and false for
   * learned and overlap.
   */
  private fun SharedPreferences.readStats(): LearnProgress = LearnProgress(
      answers = getInt("n", 0),
      consistent = getInt("ok", 0),
      starts = getInt("starts", 0),
      stops = getInt("stops", 0),
      thresholds = StartStopThresholds(
          getFloat("start", 0.3f).toDouble(),
          getFloat("stop", -0.3f).toDouble(),
          getBoolean("learned", false),
      ),
      blowing = getInt("blowing", 0),
      idle = getInt("idle", 0),
      overlap = getBoolean("overlap", false),
  )

  /** Forget the history and the learned thresholds. */
  fun clearLearning() {
    // clear removes every key in the calibration file, not only the learning ones.
    c.edit().clear().apply()
    // Re-reading after the clear publishes the defaults from readStats.
    _learnStats.value = c.readStats()
  }

  fun saveStats(p: FitResult) {
    // Thresholds are stored as floats, so Double precision is lost here.
    c.edit()
        .putInt("n", p.total)
        .putInt("ok", p.consistent)
        .putInt("starts", p.starts)
        .putInt("stops", p.stops)
        .putFloat("start", p.thresholds.start.toFloat())
        .putFloat("stop", p.thresholds.stop.toFloat())
        .putBoolean("learned", p.learned)
        .putInt("blowing", p.blowing)
        .putInt("idle", p.idle)
        .putBoolean("overlap", p.overlap)
        .apply()
    // The value is re-read instead of built from p, so the flow holds the float-rounded thresholds
    // exactly as stored.
    _learnStats.value = c.readStats()
  }
}
