/*
 * Returns M_2.l applied to the learner's read-only state and an EntryPresenceCheck for the MAC.
 */
package app.climate.ui3

import X5.M_2

class ObserveSettings(private val service: ClimateService, private val mac: String) {
    suspend fun observe(): Any? {
        val observer = EntryPresenceCheck(mac)
        return M_2.l(service.learner.readOnlyState, observer)
    }
}
