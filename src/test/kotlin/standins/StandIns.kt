package standins

import stubs.CloudStandIn
import stubs.FeedbackStandIn
import stubs.UpdateStandIn
import stubs.WeatherStandIn
import java.io.File
import java.nio.file.Files

/**
 * The stand-ins, started once per test run outside Robolectric's sandbox (so tests and the app
 * share them), with the app's address settings pointed at them before any app starts.
 */
object StandIns {
    val cloud = CloudStandIn()
    val weather = WeatherStandIn()
    val update = UpdateStandIn()
    val feedback = FeedbackStandIn()

    init {
        System.setProperty("climate.cloud.base", cloud.start())
        System.setProperty("climate.weather.base", weather.start().trimEnd('/'))
        update.start()
        System.setProperty("climate.update.manifest", update.manifestUrl())
        feedback.start()
        System.setProperty("climate.feedback.url", feedback.feedbackUrl())
        System.setProperty("climate.firestore.dir", Files.createTempDirectory("climate-firestore").toString())
    }

    /** Each unit's state as the cloud starts with it: every test's app finds the units so. */
    val unitsAtStart = cloud.macs().associateWith { cloud.unitState(it) }
}
