/*
 * Dispatches a one-argument callback by kind: 0 returns a device's setpoint for its current mode,
 * 1 starts the learning service, and any other kind handles the leave-reminder toggle.
 */
package app.climate.ui3

class ActionHandler(private val owner: AutomationViewModel, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val mac = value as String
            val device = owner.container.learner.readOnlyState
                .value.devices[mac]
            // Yields null when no device is stored under that MAC.
            device?.let { it.setpoint(it.mode()) }
        }
        1 -> {
            if (value as Boolean) {
                owner.container.setLearningService(true)
            }
            Unit
        }
        else -> {
            if (value as Boolean) owner.setLeaveReminder(true)
            else owner.container.learner.postMessage(
                "The leave reminder needs location \"Allow all the time\". It stays off.")
            Unit
        }
    }
}
