/*
 * Returns a value chosen by an integer kind: Compose state holders, configured OkHttp clients, a
 * random id, an icon vector, theme gradients, or UpdateManager state changes that return Unit.
 * Each call builds a new instance where a branch constructs one. Kinds with no branch throw
 * IllegalStateException through error, and kind 3 throws on every call.
 */
package app.climate.ui3

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp
import app.climate.ui4.ExpandState
import app.climate.ui4.ScheduleState
import app.theme.DynamicTheme
import app.update.DownloadState
import updater.UpdateManager
import kotlinx.coroutines.flow.update
import okhttp3.OkHttpClient
import java.util.UUID
import java.util.concurrent.TimeUnit

class ProviderFactory(private val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> mutableStateOf(ScheduleState.DAY)
            1 -> mutableStateOf(Tab.HOME)
            3 -> error("CompositionLocal LocalHostDefaultProvider not present")
            // Caps the whole call at 25 s, above the 10 s connect, read and write limits, and
            // retries on connection failure.
            4 -> OkHttpClient.Builder().run {
                connectTimeout(10, TimeUnit.SECONDS)
                readTimeout(10, TimeUnit.SECONDS)
                writeTimeout(10, TimeUnit.SECONDS)
                callTimeout(25, TimeUnit.SECONDS)
                retryOnConnectionFailure(true)
                build()
            }
            // Same 10 s per-phase limits as kind 4, but a 20 s cap on the whole call and no retry
            // setting.
            5 -> OkHttpClient.Builder().run {
                connectTimeout(10, TimeUnit.SECONDS)
                readTimeout(10, TimeUnit.SECONDS)
                writeTimeout(10, TimeUnit.SECONDS)
                callTimeout(20, TimeUnit.SECONDS)
                build()
            }
            // Example: the 36-character UUID loses its four hyphens, leaving 32 hex characters,
            // and take keeps the first 16.
            6 -> UUID.randomUUID().toString().replace("-", "").take(16)
            13 -> Unit
            // A 24 dp icon over a 960-unit viewport, so path coordinates scale by 24/960 = 0.025;
            // filled solid black.
            14 -> ImageVector.Builder(
                name = "ModeFan",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 960f,
                viewportHeight = 960f,
            ).addPath(
                pathData = addPathNodes("M424 880q-51 0-77.5-30.5T320 780q0-26 11.5-50.5T367 689q22-14 35.5-36t18.5-47l-12-6q-6-3-11-7l-92 33q-17 6-33 10t-33 4q-63 0-111.5-55T80 424q0-51 30.5-77.5T179 320q26 0 51 11.5t41 35.5q14 22 36 35.5t47 18.5l6-12q3-6 7-11l-33-92q-6-17-10-33t-4-32q0-64 55-112.5T536 80q51 0 77.5 30.5T640 179q0 26-11.5 51T593 271q-22 14-35.5 36T539 354l12 6q6 3 11 7l92-34q17-6 32.5-9.5T719 320q81 0 121 67t40 149q0 51-32 77.5T777 640q-25 0-48.5-11.5T689 593q-14-22-36-35.5T606 539l-6 12q-3 6-7 11l33 92q6 16 10 30.5t4 30.5q1 65-54 115T424 880Zm56-340q25 0 42.5-17.5T540 480q0-25-17.5-42.5T480 420q-25 0-42.5 17.5T420 480q0 25 17.5 42.5T480 540Z"),
                fill = SolidColor(Color.Black),
            ).build()
            15 -> Unit
            16 -> mutableStateOf("")
            17 -> ExpandState()
            18 -> {
                // update applies the copy atomically, so concurrent changes to other fields are
                // not lost.
                UpdateManager.state.update { it.copy(dialog = null) }
                Unit
            }
            19 -> {
                UpdateManager.state.update { it.copy(download = DownloadState.Idle) }
                Unit
            }
            20 -> {
                // The job is cancelled and its reference cleared before the download state returns
                // to Idle, so a later call finds no job to cancel.
                UpdateManager.downloadJob?.cancel()
                UpdateManager.downloadJob = null
                UpdateManager.state.update { it.copy(download = DownloadState.Idle) }
                Unit
            }
            21 -> DynamicTheme.LightGradients
            // Only connect and read limits are set; reads get 30 s, three times the other clients.
            22 -> OkHttpClient.Builder().run {
                connectTimeout(10, TimeUnit.SECONDS)
                readTimeout(30, TimeUnit.SECONDS)
                build()
            }
            else -> error("No provider of kind $kind")
        }
    }
}
