package app.tile

import com.solnora.climate.tile.BoostTileService
import kotlinx.coroutines.flow.FlowCollector

/** Redraws the boost tile on every value of the flow it collects; [kind] 0 is the boost state, 1 the boost length. */
class MacPredicate(private val service: BoostTileService, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        service.refreshTile()
    }
}
