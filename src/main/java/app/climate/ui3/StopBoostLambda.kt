/*
 * Suspends until the automation's boost stopTimer returns, and returns its result.
 */
package app.climate.ui3

internal suspend fun AutomationViewModel.stopBoost() = automation.boost.stopTimer()
