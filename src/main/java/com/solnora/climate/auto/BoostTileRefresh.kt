package com.solnora.climate.auto

import android.content.ComponentName
import android.content.Context
import android.service.quicksettings.TileService
import com.solnora.climate.tile.BoostTileService

// Asks the boost tile to start listening again so it re-reads the boost
// state. Failures are ignored.
internal object BoostTileRefresh {
    fun request(c: Context) {
        runCatching {
            // The platform accepts only a tile in the caller's own package and throws otherwise;
            // runCatching swallows that.
            TileService.requestListeningState(c, ComponentName(c, BoostTileService::class.java))
        }
    }
}
