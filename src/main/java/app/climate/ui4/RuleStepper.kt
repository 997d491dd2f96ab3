/*
 * Builds click lambdas that move a rule's threshold or setpoint by step. Each lambda reads
 * rule.value when tapped and stores a copy, so repeated taps add up. For example, a threshold of
 * 70 with a step of 0.5 becomes 70.5, then 71.
 */
package app.climate.ui4

import androidx.compose.runtime.MutableState
import com.solnora.climate.auto.Rule

// Step actions for the threshold and setpoint fields of a rule being edited.
internal fun thresholdDown(rule: MutableState<Rule>, step: Double): () -> Unit =
    { rule.value = rule.value.copy(threshold = rule.value.threshold - step) }

internal fun thresholdUp(rule: MutableState<Rule>, step: Double): () -> Unit =
    { rule.value = rule.value.copy(threshold = rule.value.threshold + step) }

internal fun setpointDown(rule: MutableState<Rule>, step: Double): () -> Unit =
    { rule.value = rule.value.copy(setpoint = rule.value.setpoint - step) }

internal fun setpointUp(rule: MutableState<Rule>, step: Double): () -> Unit =
    { rule.value = rule.value.copy(setpoint = rule.value.setpoint + step) }
