/*
 * Groups the theme mode and five on/off preference flags into one immutable value.
 */
package app.model

import app.theme.ThemeMode

data class AppSettings(
  val theme: ThemeMode,
  val dynamicColor: Boolean,
  val keepAwake: Boolean,
  val alerts: Boolean,
  val learning: Boolean,
  val sync: Boolean,
)
