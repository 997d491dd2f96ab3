/*
 * Records readings from climate devices as samples and turns differences between consecutive
 * samples of one device into readable change entries. getState and checkState both run under one
 * mutex, which guards the per-mac cache of the last sample and the prune timestamp. Each call
 * builds a SampleRow, compares it with the previous one through diffStates, saves any changes and
 * then the sample, updates the cache and may prune old rows. A cached null means the store had no
 * earlier sample for that mac.
 */
package app.model

import app.app.ClimateHelpers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ClimateSync(private val api: ClimateApi) {
    private val clock: () -> Long = CurrentTimeMillisFunction.CLOCK
    private val mutex = Mutex()
    /**
     * containsKey tells an unseen mac apart from one whose stored latest sample is known to be
     * null.
     */
    private val cache = mutableMapOf<String, SampleRow?>()
    /**
     * Starting at zero lets the first pruneOld call delete once the clock reads more than six
     * hours.
     */
    private var lastSyncTime = 0L

    suspend fun getState(mac: String, device: DeviceState, keys: Set<String>, synced: Boolean) {
        mutex.withLock {
            if (!device.hasPowerOrMode()) return@withLock
            val clk = clock
            val now = clk()
            // The api.latest result is cached even when it is null, so later calls do not query
            // the store again.
            val prev = if (cache.containsKey(mac)) cache[mac] else run {
                val result = api.latest(mac)
                cache[mac] = result
                result
            }
            val curr = buildState(mac, device, now, if (synced) "sync" else "live")
            // The first sample for a device is saved with no change rows and without pruning.
            if (prev == null) {
                api.saveSample(curr)
                cache[mac] = curr
                return@withLock
            }
            val changes = diffStates(prev, curr, device, keys, synced, now)
            val roomChanged = prev.room != curr.room
            // A change in room temperature alone still stores a sample but adds no change row.
            if (changes.isEmpty() && !roomChanged) return@withLock
            changes.forEach { api.saveChange(it) }
            api.saveSample(curr)
            cache[mac] = curr
            pruneOld(now)
        }
    }

    suspend fun checkState(mac: String, device: DeviceState) {
        mutex.withLock {
            if (!device.hasPowerOrMode()) return@withLock
            val clk = clock
            val now = clk()
            val prev = if (cache.containsKey(mac)) cache[mac] else api.latest(mac)
            val curr = buildState(mac, device, now, "check")
            // With an empty key set and synced set to true, resolveSource returns a null source
            // for every change. The sample is saved even when nothing differs.
            val changes = if (prev != null) diffStates(prev, curr, device, emptySet(), true, now) else emptyList()
            changes.forEach { api.saveChange(it) }
            api.saveSample(curr)
            cache[mac] = curr
            pruneOld(now)
        }
    }

    // Deletes samples older than 90 days, at most once every 6 hours.
    private suspend fun pruneOld(now: Long) {
        // Six hours is 21,600,000 ms. Writing 90L keeps the 90-day product, 7,776,000,000 ms, in
        // Long.
        if (now - lastSyncTime > 6 * 3600 * 1000L) {
            lastSyncTime = now
            api.deleteBefore(now - 90L * 24 * 3600 * 1000L)
        }
    }

    companion object {
        fun diffStates(prev: SampleRow, curr: SampleRow, device: DeviceState, keys: Set<String>, synced: Boolean, timestamp: Long): List<ChangeRow> {
            val result = mutableListOf<ChangeRow>()
            val mac = curr.mac
            if (prev.power != curr.power) {
                val text = if (curr.power) "Power on" else "Power off"
                result.add(ChangeRow(0, mac, timestamp, "power", text, resolveSource(keys, synced, "power")))
            }
            if (prev.mode != curr.mode && curr.mode != null) {
                val md = EntityBinder.findMode(curr.mode)
                result.add(ChangeRow(0, mac, timestamp, "mode", "Mode ${md?.label ?: curr.mode}", resolveSource(keys, synced, "mode")))
            }
            val setpt = curr.setpoint
            // A setpoint is reported only when the mode stayed the same.
            if (prev.setpoint != setpt && setpt != null && prev.mode == curr.mode) {
                // For example, 22.0 becomes "22" and 21.5 becomes "21.5".
                val fmt = if (setpt % 1.0 == 0.0) setpt.toInt().toString() else "%.1f".format(setpt)
                val text = "Set $fmt\u00b0"
                val ek = device.mode()?.setpointKey() ?: "setpoint"
                result.add(ChangeRow(0, mac, timestamp, "setpoint", text, resolveSource(keys, synced, ek)))
            }
            val spd = curr.speed
            if (prev.speed != spd && spd != null) {
                val label = ClimateHelpers.speedLabel(spd, device.speedAvailable())
                // For example, a label of "AUTO" becomes "Fan Auto".
                result.add(ChangeRow(0, mac, timestamp, "fan", "Fan ${label.lowercase().replaceFirstChar { it.uppercase() }}", resolveSource(keys, synced, "speed_state")))
            }
            return result
        }

        /**
         * A name in keys returns "Climate". Otherwise an unsynced call names the external source,
         * and a synced call returns null.
         */
        private fun resolveSource(keys: Set<String>, synced: Boolean, name: String): String? {
            if (keys.contains(name)) return "Climate"
            if (!synced) return "thermostat or DKN app"
            return null
        }

        private fun buildState(mac: String, device: DeviceState, timestamp: Long, origin: String): SampleRow {
            return SampleRow(
                id = 0L,
                mac = mac,
                ts = timestamp,
                room = device.currentTemp(),
                setpoint = device.setpoint(device.mode()),
                mode = device.mode()?.value,
                power = device.isPowerOn(),
                speed = device.speedState(),
                fahrenheit = device.isFahrenheit(),
                origin = origin
            )
        }
    }
}
