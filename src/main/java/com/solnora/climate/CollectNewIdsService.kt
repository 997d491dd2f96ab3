package com.solnora.climate

import android.content.Context
import app.climateApp
import widget.ClimateService

/** Follows the units the cloud lists; when one shows up that was not listed before, the widget and tile cache take it in. */
object CollectNewIdsService {
    suspend fun start(context: Context) {
        val graph = context.climateApp()
        val known = mutableSetOf<String>()
        graph.learner.state.collect { state ->
            if (state.allDevices().map { it.mac }.filter { known.add(it) }.isNotEmpty()) {
                ClimateService.saveState(context, graph.learner.state.value)
                ClimateService.refresh(context)
            }
        }
    }
}
