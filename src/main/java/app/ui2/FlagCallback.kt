package app.ui2

import app.model.DeviceState
import kotlinx.serialization.json.JsonPrimitive

/**
 * The two halves of a power write for LearningController.tryLearn: [kind] 6 tells whether the
 * unit's power already equals [flag], any other kind builds the `power` command for it.
 */
class FlagCallback<R>(private val kind: Int, private val flag: Boolean) : (DeviceState) -> R {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(device: DeviceState): R = when (kind) {
        6 -> (device.isPowerOn() == flag) as R
        else -> ("power" to JsonPrimitive(flag)) as R
    }
}
