package powertile

import android.content.ComponentName
import android.content.Context
import android.service.quicksettings.TileService
import app.climate.ui3.BoolSettingsTask
import app.climate.ui3.LearningController
import app.tile.CurrentTimeProvider
import com.solnora.climate.tile.PowerTileService
import core.SnapProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The power tile's session, kept by the app container: the pending toggle, the clock, the scope
 * its coroutines run in, the widget snapshot it reads, and [settingsTask], which sends power on
 * (true) or off (false) to the unit and answers false when the unit did not take it.
 */
class PowerSession(
    private val context: Context,
    @JvmField val scope: CoroutineScope,
    @JvmField val settingsTask: suspend (Boolean) -> Boolean?,
) {
    /** The container's session: power is switched through [BoolSettingsTask]. */
    constructor(context: Context, container: LearningController) :
        this(context, container.scope, { on -> BoolSettingsTask(container, on).learn() as Boolean? })

    @JvmField
    val clock: () -> Long = CurrentTimeProvider

    @JvmField
    val snapProvider = SnapProvider(context)

    @JvmField
    val mutableToggleState = MutableStateFlow<FilterSelection?>(null)

    @JvmField
    val toggleState: StateFlow<FilterSelection?> = mutableToggleState

    val flow: MutableStateFlow<FilterSelection?> get() = mutableToggleState
    val status: MutableStateFlow<FilterSelection?> get() = mutableToggleState

    fun timeProvider(): Long = clock()

    /** Asks the system to redraw the power tile with the current pending state. */
    fun redrawTile() {
        runCatching {
            TileService.requestListeningState(context, ComponentName(context, PowerTileService::class.java))
        }
    }
}
