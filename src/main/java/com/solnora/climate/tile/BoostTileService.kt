package com.solnora.climate.tile

import android.graphics.drawable.Icon
import android.os.Build
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import app.app.ClimateHelpers
import app.tile.TileView
import app.tile.boostTileLoop
import com.solnora.climate.R
import com.solnora.climate.auto.Automation
import com.solnora.climate.auto.BoostController
import com.solnora.climate.auto.BoostLength
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import widget.ClimateService

/** Quick Settings tile that shows the boost and starts or cancels it on tap while signed in. */
class BoostTileService : TileService() {

    private var listenJob: Job? = null

    /**
     * Rebuilds the tile from the boost state: signed out, then a running boost with its end time,
     * then the boost length a tap would start.
     */
    fun refreshTile() {
        val tile = qsTile ?: return
        val snap = ClimateService.snapshot(this)
        val automation = ClimateHelpers.getClimateApp(this).automation
        val boost = automation.boostState.value?.takeIf { it.endsAt > System.currentTimeMillis() }
        val view = when {
            !snap.signedIn -> TileView("Boost", 0, "Sign in")
            boost != null -> TileView("Boost", 2, "Until ${BoostController.clockLabel(boost.endsAt)}")
            else -> TileView("Boost", 1, BoostLength.short(automation.boostMinutes.value))
        }
        tile.label = view.label
        tile.icon = Icon.createWithResource(this, R.drawable.wi_bolt)
        tile.state = when (view.state) {
            2 -> Tile.STATE_ACTIVE
            1 -> Tile.STATE_INACTIVE
            else -> Tile.STATE_UNAVAILABLE
        }
        if (Build.VERSION.SDK_INT >= 29) {
            tile.subtitle = view.subtitle
        }
        tile.updateTile()
    }

    override fun onClick() {
        super.onClick()
        // The toggle runs as the queued "boost_toggle" act, like the widget's boost button.
        if (ClimateService.snapshot(this).signedIn) {
            Automation.enqueue(this, Automation.ACT_BOOST_TOGGLE)
        }
        refreshTile()
    }

    override fun onStartListening() {
        super.onStartListening()
        refreshTile()
        listenJob?.cancel()
        val app = ClimateHelpers.getClimateApp(this)
        listenJob = app.scope.launch(Dispatchers.Main) { boostTileLoop(app, this@BoostTileService) }
    }

    override fun onStopListening() {
        listenJob?.cancel()
        listenJob = null
        super.onStopListening()
    }

    override fun onDestroy() {
        listenJob?.cancel()
        listenJob = null
        super.onDestroy()
    }
}
