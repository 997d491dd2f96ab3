package widget

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.service.quicksettings.TileService
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll
import com.solnora.climate.ClimateApp
import com.solnora.climate.tile.PowerTileService
import app.app.ClimateHelpers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.model.ClimateState
import app.climate.ui5.WidgetSnap
import app.climate.ui5.WidgetUpdater
import app.json.jsonString
import java.util.UUID

/**
 * App-side actions the widgets/tiles need — refreshing them and the widget
 * cache they render — without opening the app.
 */
object ClimateService {

    /** Identifies this process's writes to the cache; see [saveState]. */
    @JvmField
    val epoch: String = UUID.randomUUID().toString()

    /**
     * Each step runs in its own runCatching, so a failed sparkline load still lets the widgets
     * redraw, and a failed redraw still lets the tile refresh.
     */
    suspend fun refresh(context: Context) {
        // Serialize refreshes so overlapping widget instances don't run at once.
        mutex.withLock {
            // The sparkline is cached before the redraw so the widgets render the fresh trend.
            runCatching { loadSpark(context) }
            runCatching {
                val widgetIds = GlanceAppWidgetManager(context).getGlanceIds(WidgetUpdater::class.java)
                // A new nanoTime value each refresh makes the stored state differ from the last
                // one, even when nothing else changed.
                val tick = System.nanoTime()
                for (id in widgetIds) {
                    // A changed state value makes Glance recompose the widget.
                    updateAppWidgetState(context, id) { prefs ->
                        prefs[longPreferencesKey("refresh_tick")] = tick
                    }
                }
                WidgetUpdater().updateAll(context)
            }
        }
        // The tile request sits outside the lock, so it never waits behind a widget redraw.
        runCatching {
            TileService.requestListeningState(
                context,
                ComponentName(context, PowerTileService::class.java),
            )
        }
    }

    // The optimistic guard: a tap's intended power/setpoint overlays the cached
    // state for OPT_MAX_AGE_MS, so a stale refresh can't snap the panel back
    // while the change settles.

    private const val OPT_MAX_AGE_MS = 8_000L

    /**
     * Shared lock for refresh, so only one refresh runs at a time across all callers.
     */
    @JvmField
    val mutex = Mutex()

    /**
     * The merged widget snapshot: the cached state, with an OPTIMISTIC overlay
     * applied for a tap's setpoint/power so a stale poll can't snap the panel back
     * while the change settles.
     */
    fun snapshot(context: Context): WidgetSnap {
        val p = context.getSharedPreferences("widget_cache", Context.MODE_PRIVATE)
        var snap = WidgetSnap(
            mac = p.getString("mac", null),
            name = p.getString("name", "Climate")!!,
            room = p.readDouble("room"),
            setpoint = p.readDouble("sp"),
            mode = p.getInt("mode", 0).takeIf { it > 0 },
            power = p.getBoolean("power", false),
            online = p.getBoolean("online", true),
            unit = p.getString("unit", "°F")!!,
            signedIn = ClimateHelpers.getClimateApp(context).store.state.value.signedIn,
            sending = false,
            speed = p.getInt("speed", -1).takeIf { it >= 0 },
            speeds = p.getString("speeds", "")!!
                .split(",").mapNotNull { it.trim().toIntOrNull() },
            savedAt = p.getLong("saved_at", 0L),
        )
        val optAt = p.getLong("opt_at", 0L)
        // An opt_at of 0 means no tap is recorded. For example, a tap saved at T is overlaid until
        // T + 8000 ms, and the cached state alone is shown after that.
        if (optAt == 0L || System.currentTimeMillis() - optAt > OPT_MAX_AGE_MS) return snap
        // contains() is checked because saveOptimistic removes opt_power when the tap didn't set
        // power. An absent key then keeps the cached power.
        val power = if (p.contains("opt_power"))
            p.getBoolean("opt_power", snap.power) else snap.power
        // A NaN opt_sp, meaning the tap set no temperature, reads as null and keeps the cached
        // setpoint.
        val sp = p.readDouble("opt_sp") ?: snap.setpoint
        return snap.copy(
            power = power, setpoint = sp, sending = true,
        )
    }

    /** A float entry as a Double; NaN (or a missing key) reads as null. */
    fun SharedPreferences.readDouble(key: String): Double? =
        getFloat(key, Float.NaN).takeIf { !it.isNaN() }?.toDouble()

    /** Record a tap's intended change so [snapshot] shows it while the unit settles. */
    fun saveOptimistic(context: Context, power: Boolean? = null, temp: Double? = null) {
        // commit() writes synchronously, so a snapshot taken right after sees the overlay.
        val e = context.getSharedPreferences("widget_cache", Context.MODE_PRIVATE).edit()
            .putLong("opt_at", System.currentTimeMillis())
        // Removing the key stops a previous tap's power from leaking into this overlay.
        if (power != null) e.putBoolean("opt_power", power) else e.remove("opt_power")
        e.putFloat("opt_sp", temp?.toFloat() ?: Float.NaN).commit()
        // The widget redraws once the overlay lapses, so a send that never ended doesn't keep it "Sending…".
        ClimateHelpers.getClimateApp(context).scope.launch { delay(OPT_MAX_AGE_MS + 1); refresh(context) }
    }

    /** Clear the optimistic overlay so the widget shows the cached state at once. */
    fun clearOptimistic(app: ClimateApp) {
        app.getSharedPreferences("widget_cache", Context.MODE_PRIVATE).edit()
            .remove("opt_at").remove("opt_power").remove("opt_sp").commit()
    }

    fun savedMac(context: Context): String? =
        context.getSharedPreferences("widget_cache", Context.MODE_PRIVATE)
            .getString("mac", null)

    /** Persist the dashboard snapshot the Glance widget + QS tiles render.
     *  No-ops if this process already stored a newer [s] than this one. */
    @Synchronized
    fun saveState(context: Context, s: ClimateState) {
        val p = context.getSharedPreferences("widget_cache", Context.MODE_PRIVATE)
        val storedEpoch = p.getString("epoch", null)
        val storedRev = p.getLong("rev", -1L)
        // Only writes from this same process are compared by rev, and an equal rev still
        // overwrites. A cache written under another epoch is always replaced.
        if (storedEpoch == epoch && s.rev < storedRev) return
        // Keeps the previously shown device while the state still lists it, otherwise uses the
        // first device. With no devices, nothing is written.
        val mac = savedMac(context)
            ?.takeIf { m -> s.allDevices().any { it.mac == m } }
            ?: s.allDevices().firstOrNull()?.mac ?: return
        val ds = s.getDeviceState(mac) ?: return
        p.edit()
            .putString("mac", mac)
            .putString("name", s.findDevice(mac)?.name ?: jsonString("name", ds.values) ?: "Unit")
            .putFloat("room", ds.currentTemp()?.toFloat() ?: Float.NaN)
            .putFloat("sp", ds.setpoint(ds.mode())?.toFloat() ?: Float.NaN)
            .putInt("mode", ds.mode()?.value ?: 0)
            .putBoolean("power", ds.isPowerOn())
            .putBoolean("online", ds.isConnected())
            .putString("unit", if (ds.isFahrenheit()) "°F" else "°C")
            .putInt("speed", ds.speedState() ?: -1)
            .putString("speeds", ds.speedAvailable().joinToString(","))
            .putString("epoch", epoch)
            .putLong("rev", s.rev)
            .putLong("saved_at", System.currentTimeMillis())
            .apply()
    }

    /**
     * The sparkline: the last 12h of samples that have an ambient reading,
     * cached as ;-separated ts:temp pairs so the Glance widget can render the line.
     */
    suspend fun loadSpark(context: Context) {
        val mac = savedMac(context) ?: return
        val now = System.currentTimeMillis()
        // 12 h = 43,200,000 ms.
        val twelveHoursAgo = now - 12 * 3_600_000L
        val dao = ClimateHelpers.getClimateApp(context).historyDb.historyDao()

        // The last sample before the window gives the line a value at its left edge.
        val samples = listOfNotNull(dao.lastSampleBefore(mac, twelveHoursAgo)) +
            dao.samplesSince(mac, twelveHoursAgo)

        // The sparkline plots the current temp, so keep only samples that have one.
        val sparkSamples = samples.filter { it.room != null }

        // The format is "ts:ambient" pairs joined by ';', which is what widgetExtras parses.
        context.getSharedPreferences("widget_cache", Context.MODE_PRIVATE).edit()
            .putString("spark", sparkSamples.joinToString(";") { "${it.ts}:${it.room}" })
            .putLong("spark_at", now)
            .apply()
    }
}
