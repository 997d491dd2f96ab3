package com.solnora.climate

import android.content.Context
import app.climateApp
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import widget.ClimateService

/** Follows the units the cloud lists and their states; whenever a unit shows up or its state arrives or changes, the
 *  widget and tile cache take it in and the widget and tiles redraw. */
object CollectNewIdsService {
    suspend fun start(context: Context) {
        val graph = context.climateApp()
        graph.learner.state.map { it.allDevices() to it.devices }.distinctUntilChanged().collect {
            ClimateService.saveState(context, graph.learner.state.value)
            ClimateService.refresh(context)
        }
    }
}
