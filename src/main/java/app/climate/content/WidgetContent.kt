package app.climate.content

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.GlanceTheme
import androidx.glance.currentState
import app.climate.ui5.WidgetExtras
import app.climate.ui5.WidgetUpdater
import app.climate.ui5.palette
import widget.ClimateService
import widget.widgetExtras

/**
 * The widget's root: the cached snapshot and its extras, drawn in the widget palette (the app's light or dark scheme). Reading
 * the widget state makes every state write ([ClimateService.refresh]) recompose it.
 */
@Composable
fun WidgetContent(context: Context, @Suppress("UNUSED_PARAMETER") widget: WidgetUpdater) {
    currentState(WidgetUpdater.key)
    val snap = ClimateService.snapshot(context)
    // If the extras cannot be read, the defaults are used, so the widget still renders.
    val extras = runCatching { widgetExtras(context, snap) }.getOrDefault(WidgetExtras())
    GlanceTheme(colors = palette) {
        app.WidgetContent(snap, extras)
    }
}
