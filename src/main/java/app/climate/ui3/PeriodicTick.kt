/*
 * Each call runs the service dispatcher's l once, returning nothing.
 */
package app.climate.ui3

class PeriodicTick(private val service: ClimateService) {
    suspend fun tick() {
        service.dispatcher.l()
    }
}
