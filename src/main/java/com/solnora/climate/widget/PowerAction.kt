package com.solnora.climate.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.updateAll
import app.app.ClimateHelpers
import app.climate.ui5.WidgetUpdater
import widget.ClimateService

/**
 * Widget power button: switches the unit the other way while signed in. The widget shows the
 * asked-for power at once, and taps while a command is still sending are dropped.
 */
class PowerAction : ActionCallback {

    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        run(context, parameters)
    }

    suspend fun run(context: Context, parameters: ActionParameters?) {
        val snap = ClimateService.snapshot(context)
        if (!snap.signedIn || snap.sending) return
        val on = !snap.power
        ClimateService.saveOptimistic(context, power = on)
        runCatching { WidgetUpdater().updateAll(context) }
        // The same send the power tile uses.
        ClimateHelpers.getClimateApp(context).powerSession.settingsTask(on)
    }
}
