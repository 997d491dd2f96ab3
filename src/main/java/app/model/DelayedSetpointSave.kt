package app.model

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * The debounced send of a setpoint: a second after the last change for [mac], the pending setpoint
 * is written to the key of the unit's current mode and dropped from the pending map.
 */
class DelayedSaveCoroutine(private val holder: DeviceStateManager, private val mac: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(1000L)
        val value = synchronized(holder) {
            val current = holder.saveJobs[mac]
            if (current != null && current !== scope.coroutineContext[Job]) return
            if (current === scope.coroutineContext[Job]) holder.saveJobs.remove(mac)
            val pending = holder.pendingSetpoints.value[mac]
            holder.pendingSetpoints.value = holder.pendingSetpoints.value - mac
            pending
        }
        val key = holder.state.value.getDeviceState(mac)?.mode()?.setpointKey() ?: return
        // Whole values go out as Int, so 22.0 becomes 22 and 22.5 stays a Double.
        if (value != null) holder.setNumericProperty(mac, key, if (value % 1.0 == 0.0) value.toInt() else value)
    }
}
