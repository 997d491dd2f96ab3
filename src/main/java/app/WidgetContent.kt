package app

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import app.climate.ui5.LargeWidget
import app.climate.ui5.MediumWidget
import app.climate.ui5.SmallRowWidget
import app.climate.ui5.SmallWidget
import app.climate.ui5.WidgetExtras
import app.climate.ui5.WidgetSnap
import app.climate.ui5.WidgetUpdater
import app.climate.ui5.subtitle
import com.solnora.climate.MainActivity

/** True once the cache holds a unit to show. */
val WidgetSnap.hasData: Boolean get() = mac != null

/**
 * The widget body for its current size: the largest declared layout that fits, on the widget
 * background, opening the app on a tap.
 */
@Composable
fun WidgetContent(snap: WidgetSnap, extras: WidgetExtras) {
    val spec = LocalSize.current
    // A widget smaller than every declared layout gets "small_row".
    val size = WidgetUpdater.sizes.entries
        .filter { (_, layout) -> spec.width >= layout.width && spec.height >= layout.height }
        .maxByOrNull { (_, layout) -> layout.height.value * layout.width.value }
        ?.key ?: "small_row"
    val context = LocalContext.current
    // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of stacking another.
    val intent = Intent(context, MainActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    Box(
        modifier = GlanceModifier.fillMaxSize()
            .cornerRadius(24.dp)
            .background(GlanceTheme.colors.widgetBackground)
            .clickable(actionStartActivity(intent)),
    ) {
        if (snap.hasData) {
            when (size) {
                "small_row" -> SmallRowWidget(snap)
                "small" -> SmallWidget(snap)
                "medium_compact" -> MediumWidget(snap, extras, false, false)
                "medium" -> MediumWidget(snap, extras, true, true)
                "large_short" -> LargeWidget(snap, extras, false)
                else -> LargeWidget(snap, extras, true)
            }
        } else {
            // Without a cached unit only a line of text is shown: the cache's name ("Climate" when
            // empty), or "Sign in" while signed out.
            subtitle(if (snap.signedIn) snap.name else "Sign in")
        }
    }
}
