package core

import android.content.Context
import app.climate.ui5.WidgetSnap
import widget.ClimateService

/** Reads the widget cache's snapshot afresh on each call. */
class SnapProvider(private val context: Context) : () -> WidgetSnap {
    override fun invoke(): WidgetSnap = ClimateService.snapshot(context)
}
