/*
 * Supplies the home-screen widget through Glance. Before each render it refreshes the app's live
 * state if the cached snapshot is stale, then hands composition to ComposeSlotLambda. The sizes
 * map feeds the responsive size set, so Glance lays out the content once for each listed size.
 */
package app.climate.ui5

import android.content.Context
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import app.app.ClimateHelpers
import app.climate.ui3.ComposeSlotLambda

class WidgetUpdater : GlanceAppWidget() {
    /**
     * toSet keeps the LinkedHashMap's insertion order, and any equal DpSize values would collapse
     * into a single entry.
     */
    override val sizeMode: SizeMode = SizeMode.Responsive(
        sizes.values.toSet(),
    )

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // Refresh the live state only when the cached snapshot is over a minute old; failures are ignored.
        val snapPrefs = context.getSharedPreferences("widget_cache", Context.MODE_PRIVATE)
        // A missing saved_at reads as 0, so age becomes the full current epoch time and the
        // refresh runs on first use.
        val age = System.currentTimeMillis() - snapPrefs.getLong("saved_at", 0L)
        if (age > 60_000L) {
            runCatching {
                ClimateHelpers.getClimateApp(context).refresh()
            }
        }
        provideContent { ComposeSlotLambda(context, this)() }
    }

    companion object {
        val key = stringPreferencesKey("v")

        /** Responsive widget sizes, keyed by layout name. */
        val sizes: LinkedHashMap<String, DpSize> = linkedMapOf(
            "small_row" to DpSize(110.dp, 48.dp),
            "small" to DpSize(110.dp, 105.dp),
            "medium_compact" to DpSize(180.dp, 100.dp),
            "medium" to DpSize(250.dp, 145.dp),
            "large_short" to DpSize(250.dp, 195.dp),
            "large" to DpSize(250.dp, 290.dp),
        )
    }
}
