/*
 * Groups the callbacks a unit screen passes to its controls. Every field defaults to a no-op, so
 * callers set only the handlers they need.
 */
package app.climate.ui4

import app.model.HvacMode

data class UnitActions(
  val onBack: Function0<Unit> = {},
  val onPower: (Boolean) -> Unit = {},
  val onMode: (HvacMode) -> Unit = {},
  val onSetpoint: (Double) -> Unit = {},
  val onFan: (String) -> Unit = {},
  val onSlat: (String, Int?) -> Unit = { _, _ -> },
  val onEmergencyHeat: (Boolean) -> Unit = {},
  val onSchedules: Function0<Unit> = {},
  val onHistory: Function0<Unit> = {},
  val onAnswer: (Boolean?) -> Unit = {},
  val onOpenSettings: () -> Unit = {},
)
