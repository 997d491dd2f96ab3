/*
 * Returns the service's tryLearn result for two FlagCallbacks sharing the same flag.
 */
package app.climate.ui3

import app.ui2.FlagCallback

class BoolSettingsTask(private val controller: ClimateService, private val flag: Boolean) {
    suspend fun learn(): Any? {
        return controller.tryLearn(FlagCallback(6, flag), FlagCallback(7, flag))
    }
}
