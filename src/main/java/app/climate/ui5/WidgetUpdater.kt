package app.climate.ui5

import android.content.Context
import app.app.ClimateHelpers
import app.climate.content.WidgetContent

class WidgetUpdater : X1.M_2() {
    /**
     * Every entry in sizes is registered, in the map's insertion order.
     */
    override val c: X1.I0_2 = X1.I0_2(
        sizes.values.toSet(),
    )

    override suspend fun b(context: Context) {
        // Refresh the live state only when the cached snapshot is over a minute old; failures are ignored.
        val snapPrefs = context.getSharedPreferences("widget_cache", Context.MODE_PRIVATE)
        // A missing saved_at reads as 0, so the first run always counts as stale.
        val age = System.currentTimeMillis() - snapPrefs.getLong("saved_at", 0L)
        // Example: a snapshot saved 90 s ago gives an age of 90_000, which is above 60_000, so a
        // refresh runs.
        if (age > 60_000L) {
            // runCatching swallows refresh errors, so the rendering below still happens.
            runCatching {
                ClimateHelpers.getClimateApp(context).refresh()
            }
        }
        a.a_2.Z(j0.d_2(WidgetContent(context, this), true, 2075841744))
    }

    companion object {
        val key = R1.f_2<String>("v")

        /** Responsive widget sizes, keyed by layout name. */
        val sizes: LinkedHashMap<String, n1.h_2> = linkedMapOf(
            "small_row" to n1.h_2(w5.A_2.b(110f, 48f)),
            "small" to n1.h_2(w5.A_2.b(110f, 105f)),
            "medium_compact" to n1.h_2(w5.A_2.b(180f, 100f)),
            "medium" to n1.h_2(w5.A_2.b(250f, 145f)),
            "large_short" to n1.h_2(w5.A_2.b(250f, 195f)),
            "large" to n1.h_2(w5.A_2.b(250f, 290f)),
        )
    }
}
