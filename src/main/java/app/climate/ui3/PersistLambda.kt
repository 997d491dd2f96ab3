/*
 * Suspends while collecting events, passing each with both states to showEvent.
 */
package app.climate.ui3

import T.T3_2
import Z.b0_2

internal suspend fun AutomationViewModel.collectEvents(hostState: T3_2, state: b0_2) {
    events.collect { event -> showEvent(event, hostState, state) }
}
