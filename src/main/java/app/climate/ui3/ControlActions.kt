/*
 * Dispatches a two-argument callback by kind: 0 writes a new setpoint for a device, and every
 * other kind saves a copy of a rule with its enabled flag replaced.
 */
package app.climate.ui3

import com.solnora.climate.auto.Rule

class ControlActions(private val owner: AutomationViewModel, private val kind: Int, marker: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(value: Any?, other: Any?): Any? = when (kind) {
        0 -> {
            val mac = value as String
            val target = other as Double
            val learner = owner.container.learner
            // Nothing is written if the device, its mode or that mode's setpoint key is missing.
            learner.state.value.getDeviceState(mac)?.let { device ->
                device.mode()?.let { mode ->
                    mode.setpointKey()?.let { key ->
                        val normalized = device.normalizeSetpoint(target, mode)
                        // Whole values go out as Int, for example 22.0 sends 22 while 22.5 stays a
                        // Double.
                        val out: Number = if (normalized % 1.0 == 0.0) normalized.toInt() else normalized
                        learner.setNumericProperty(mac, key, out)
                    }
                }
            }
            Unit
        }
        2 -> {
            val rule = value as Rule
            val enabled = other as Boolean
            owner.automation.saveRule(rule.copy(enabled = enabled))
            Unit
        }
        else -> {
            val rule = value as Rule
            val armed = other as Boolean
            owner.automation.saveRule(rule.copy(enabled = armed))
            Unit
        }
    }
}
