package com.solnora.climate

import android.content.Context
import app.climateApp
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import app.climate.automation.DispatchLambda

/** Follows the units the cloud lists and their states; whenever a unit shows up or its state arrives or changes,
 *  DispatchLambda case 17 saves it for the widget and tiles, which redraw 1.2 s after the last change. */
object CollectNewIdsService {
    suspend fun start(context: Context) {
        val graph = context.climateApp()
        graph.learner.state.map { it.allDevices() to it.devices }.distinctUntilChanged().collect {
            DispatchLambda(graph, 17)(graph.learner.state.value)
        }
    }
}
