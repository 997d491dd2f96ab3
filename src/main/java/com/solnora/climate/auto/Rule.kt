package com.solnora.climate.auto

import app.model.DeviceState
import app.model.EntityBinder
import app.model.HvacMode
import kotlinx.serialization.Serializable

/**
 * A temperature automation rule: when the outdoor temperature is [above]/below
 * [threshold] degrees, push the climate device to the given [mode]/[setpoint]/[fan].
 *
 * A rule with [window] set only fires while [TimeWindow.contains] the time of day.
 *
 * Pure data + evaluation, evaluated by [RuleEngine].
 */
@Serializable
data class Rule(
    val id: String,
    val enabled: Boolean = true,
    /** true → condition is (outside temp) above [threshold]; false → below. */
    val above: Boolean = true,
    val threshold: Double = 80.0,
    /** An [HvacMode] value. */
    val mode: Int = 2,
    val setpoint: Double = 72.0,
    val fan: FanLevel? = null,
    /** Restricts when the rule may fire ([TimeWindow]) — null fires whenever the
     *  condition holds. */
    val window: TimeWindow? = null,
) {
    /** Whether [outsideTemp] currently satisfies the rule's condition. */
    fun satisfied(outsideTemp: Double): Boolean =
        if (above) outsideTemp > threshold else outsideTemp < threshold

    /** Whether [outsideTemp] is past the threshold by at least [margin] on the
     *  unsatisfied side, so a held rule may re-arm. */
    fun clearlyUnsatisfied(outsideTemp: Double, margin: Double): Boolean =
        if (above) outsideTemp <= threshold - margin else outsideTemp >= threshold + margin

    /** The [Target] this rule writes when it fires; [device] gives the fan speeds the
     *  rule's [fan] level is mapped onto. */
    fun target(device: DeviceState?): Target = Target(
        true, mode, setpoint, fan?.toSpeed(device?.speedAvailable().orEmpty()),
    )

    /** Text for the rule's action, e.g. "Cool 72° · fan High". */
    fun actionLabel(unit: String = "°"): String =
        listOfNotNull(
            "${EntityBinder.findMode(mode)?.label ?: "Cool"} ${Targets.fmt(setpoint)}$unit",
            fan?.let { "fan ${it.label}" },
        ).joinToString(" · ")

    /** Text for the rule's condition, e.g. "Outside above 80°". */
    fun conditionLabel(unit: String = "°"): String =
        "Outside ${if (above) "above" else "below"} ${Targets.fmt(threshold)}$unit"
}
