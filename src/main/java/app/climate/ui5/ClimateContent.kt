/*
 * Draws the Glance home-screen climate widget and applies temperature steps from it.
 * openMainActivity is the root: it picks a layout key from the widget's current size and renders
 * that layout inside a full-size rounded box that opens MainActivity, or shows just one line of
 * text when the snapshot has no data. The other composables are building blocks that read a
 * WidgetSnap (unit state) and WidgetExtras (boost, timer, outside temperature, estimate) and take
 * all colors from GlanceTheme. Power and boost taps run the PowerAction and BoostAction callbacks.
 * adjustTemperature first saves an optimistic setpoint and refreshes the widgets, then passes a
 * setpoint command to the climate app's tryLearn.
 */
@file:JvmName("ClimateContent")

package app.climate.ui5

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.action.Action
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.updateAll
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.material3.ColorProviders
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import app.app.ClimateHelpers
import app.command.CommandArg
import app.theme.DynamicTheme.DarkColorScheme
import app.theme.DynamicTheme.LightColorScheme
import app.model.EntityBinder
import app.model.HvacMode
import com.solnora.climate.MainActivity
import com.solnora.climate.R
import com.solnora.climate.auto.BoostController
import com.solnora.climate.widget.BoostAction
import com.solnora.climate.widget.PowerAction
import widget.ClimateService

/**
 * Pairs the light and dark schemes so that Glance resolves each color from the system's dark-mode
 * setting at render time.
 */
val palette = ColorProviders(light = LightColorScheme, dark = DarkColorScheme)

/**
 * A 42dp-high pill that runs BoostAction when tapped. It is tertiary while a boost end time is set
 * and primary otherwise, and its label comes from boostLabel.
 */
@Composable
fun boostButton(extras: WidgetExtras, modifier: GlanceModifier, compact: Boolean) {
    // A boost counts as active only because boostUntil is present; its value is not compared with
    // the clock here.
    val active = extras.boostUntil != null
    val clickModifier = modifier
        .height(42.dp)
        .withBackground(
            R.drawable.wbg_pill,
            if (active) GlanceTheme.colors.tertiary else GlanceTheme.colors.primary
        )
        .clickable(actionRunCallback<BoostAction>())
    Row(
        modifier = clickModifier.padding(horizontal = 12.dp, vertical = 0.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        boostLabel(active, extras)
    }
}

/**
 * Renders the room temperature on one line at the given size: 21.0 gives "21°", 21.5 gives "21.5°"
 * and null gives "--°".
 */
@Composable
fun showTemperature(snap: WidgetSnap, fontSize: Int) {
    Text(
        text = formatTemperature(snap.room) + "°",
        style = TextStyle(
            color = GlanceTheme.colors.onSurface,
            fontSize = fontSize.sp,
            fontWeight = FontWeight.Normal,
        ),
        maxLines = 1,
    )
}

/**
 * Top block of a layout: the room temperature over a secondary line (an optional icon plus text),
 * with a power button at the right edge. Despite their names, maxHeight is the temperature's font
 * size in sp and maxWidth is the power button's side in dp, 40 and 36 by default.
 */
@Composable
fun infoChip(snap: WidgetSnap, text: String, icon: Int?, maxWidth: Int = 36, maxHeight: Int = 40) {
    Row(
        modifier = GlanceModifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // defaultWeight lets the text column take all the width the power button leaves free,
        // which keeps the button flush right.
        Column(modifier = GlanceModifier.defaultWeight()) {
            showTemperature(snap, maxHeight)
            Row(verticalAlignment = Alignment.CenterVertically) {
                icon?.let { resId ->
                    Image(
                        provider = ImageProvider(resId),
                        contentDescription = null,
                        modifier = GlanceModifier.size(14.dp),
                        colorFilter = ColorFilter.tint(GlanceTheme.colors.onSurfaceVariant),
                    )
                    Spacer(GlanceModifier.width(4.dp))
                }
                Text(
                    text = text,
                    style = TextStyle(color = GlanceTheme.colors.onSurfaceVariant, fontSize = 12.sp),
                    maxLines = 1,
                )
            }
        }
        powerButton(snap, maxWidth)
    }
}

/**
 * Puts the info block, with the current mode's icon, at the top. The weighted spacer then pushes
 * the status chips and a full-width boost button to the bottom.
 */
@Composable
fun statusCard(snap: WidgetSnap, extras: WidgetExtras, compact: Boolean) {
    val context = LocalContext.current
    val spec = LocalSize.current
    Column(modifier = GlanceModifier.fillMaxSize().padding(12.dp)) {
        // When there is neither an outside temperature nor update text, the secondary line is
        // still drawn, but empty.
        infoChip(snap, outsideTemperatureText(extras) ?: "", iconForMode(EntityBinder.findMode(snap.mode)))
        Spacer(GlanceModifier.defaultWeight())
        statusChips(snap, extras)
        Spacer(GlanceModifier.height(8.dp))
        boostButton(extras, GlanceModifier.fillMaxWidth(), compact)
    }
}

/**
 * Same as statusCard but without the mode icon. Chips appear only when expanded is true, and
 * compact only changes the padding from 10dp to 12dp.
 */
@Composable
fun boostRow(snap: WidgetSnap, extras: WidgetExtras, compact: Boolean, expanded: Boolean) {
    Column(modifier = GlanceModifier.fillMaxSize().padding(if (compact) 12.dp else 10.dp)) {
        infoChip(snap, outsideTemperatureText(extras) ?: "", null)
        Spacer(GlanceModifier.defaultWeight())
        if (expanded) {
            statusChips(snap, extras)
            Spacer(GlanceModifier.height(8.dp))
        }
        boostButton(extras, GlanceModifier.fillMaxWidth(), compact)
    }
}

/**
 * Draws one status chip. Each kind picks a matching background and foreground pair from the theme
 * so the text stays readable on its container; for example, STRONG uses tertiaryContainer with
 * onTertiaryContainer.
 */
@Composable
fun modeButton(chip: ChipData) {
    val background = when (chip.kind) {
        ChipKind.MODE -> GlanceTheme.colors.primaryContainer
        ChipKind.PLAIN -> GlanceTheme.colors.surface
        ChipKind.STRONG -> GlanceTheme.colors.tertiaryContainer
    }
    val foreground = when (chip.kind) {
        ChipKind.MODE -> GlanceTheme.colors.onPrimaryContainer
        ChipKind.PLAIN -> GlanceTheme.colors.onSurfaceVariant
        ChipKind.STRONG -> GlanceTheme.colors.onTertiaryContainer
    }
    Row(
        modifier = GlanceModifier
            .withBackground(R.drawable.wbg_pill, background)
            .padding(horizontal = 10.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        chip.icon?.let { icon ->
            Image(
                provider = ImageProvider(icon),
                contentDescription = null,
                modifier = GlanceModifier.size(14.dp),
                colorFilter = ColorFilter.tint(foreground),
            )
            Spacer(GlanceModifier.width(4.dp))
        }
        Text(
            text = chip.text,
            style = TextStyle(color = foreground, fontSize = 12.sp),
            maxLines = 1,
        )
    }
}

/**
 * A square tile with no click action that shows the current mode's icon at half the tile size (40
 * gives 20dp). It is highlighted only when the unit is both powered and online.
 */
@Composable
fun coolingButton(snap: WidgetSnap, size: Int) {
    val enabled = snap.power && snap.online
    Box(
        modifier = GlanceModifier
            .size(size.dp)
            .withBackground(
                R.drawable.wbg_r12,
                if (enabled) GlanceTheme.colors.primaryContainer else GlanceTheme.colors.surfaceVariant
            ),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            provider = ImageProvider(iconForMode(EntityBinder.findMode(snap.mode))),
            contentDescription = null,
            modifier = GlanceModifier.size((size / 2).dp),
            colorFilter = ColorFilter.tint(
                if (enabled) GlanceTheme.colors.onPrimaryContainer else GlanceTheme.colors.onSurfaceVariant
            ),
        )
    }
}

/**
 * A round power toggle that runs PowerAction on tap. It is filled primary while power is on and
 * secondaryContainer while off, with the icon at half the button size.
 */
@Composable
fun powerButton(snap: WidgetSnap, size: Int) {
    Box(
        modifier = GlanceModifier
            .size(size.dp)
            .withBackground(
                R.drawable.wbg_pill,
                if (snap.power) GlanceTheme.colors.primary else GlanceTheme.colors.secondaryContainer
            )
            .clickable(actionRunCallback<PowerAction>()),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            provider = ImageProvider(R.drawable.wi_power_settings_new),
            contentDescription = null,
            modifier = GlanceModifier.size((size / 2).dp),
            colorFilter = ColorFilter.tint(
                if (snap.power) GlanceTheme.colors.onPrimary else GlanceTheme.colors.onSecondaryContainer
            ),
        )
    }
}

/**
 * A fixed-size text button. When disabled it gets no click action at all and its text switches to
 * the dimmer onSurfaceVariant.
 */
@Composable
fun pillButton(text: String, action: Action, enabled: Boolean, size: Int) {
    val background = GlanceModifier
        .size(size.dp)
        .withBackground(R.drawable.wbg_pill, GlanceTheme.colors.secondaryContainer)
    Box(
        modifier = if (enabled) background.clickable(action) else background,
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            style = TextStyle(
                color = if (enabled) GlanceTheme.colors.onSecondaryContainer else GlanceTheme.colors.onSurfaceVariant,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
            ),
            maxLines = 1,
        )
    }
}

/**
 * A surface-colored pill with a 3dp inset that holds whatever presetBoxes emits.
 */
@Composable
fun presetPill(extras: WidgetExtras) {
    Row(
        modifier = GlanceModifier
            .withBackground(R.drawable.wbg_pill, GlanceTheme.colors.surface)
            .padding(3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        presetBoxes(extras)
    }
}

/**
 * Builds the row of status chips from the snapshot and extras and shows at most three of them.
 */
@Composable
fun statusChips(snap: WidgetSnap, extras: WidgetExtras) {
    val items = buildList {
        // Order matters here: a pending send hides the offline and off states, and offline hides
        // off. Any of these replaces the mode, speed, boost and estimate chips with a single chip
        // carrying the power icon.
        val modeOrError = when {
            snap.sending -> "Sending…"
            !snap.online -> "Offline"
            !snap.power -> "Off"
            else -> null
        }
        if (modeOrError != null) {
            add(ChipData(R.drawable.wi_power_settings_new, modeOrError))
        } else {
            add(
                ChipData(
                    iconForMode(EntityBinder.findMode(snap.mode)),
                    EntityBinder.findMode(snap.mode)?.label ?: "On",
                    ChipKind.MODE
                )
            )
            // The speed label is shortened so the chip fits, e.g. "Med-Low" becomes "M-L"; other
            // labels pass through unchanged.
            snap.speed?.let { raw ->
                add(
                    ChipData(
                        R.drawable.wi_air,
                        ClimateHelpers.speedLabel(raw.toInt(), snap.speeds)
                            .replace("Med-Low", "M-L")
                            .replace("Med-High", "M-H")
                    )
                )
            }
            // A running boost takes the estimate chip's place. Otherwise the estimate is shown,
            // styled STRONG while estimateRunning is set and PLAIN otherwise.
            if (extras.boostUntil != null) {
                add(ChipData(R.drawable.wi_bolt, "Boost", ChipKind.STRONG))
            } else {
                extras.estimate?.let { estimate ->
                    add(
                        ChipData(
                            null,
                            estimate,
                            if (extras.estimateRunning) ChipKind.STRONG else ChipKind.PLAIN
                        )
                    )
                }
            }
        }
        // The timer chip is appended last in both branches, including the error case.
        extras.timerAt?.let { timerAt ->
            add(ChipData(R.drawable.wi_timer, "Off " + BoostController.clockLabel(timerAt.toLong())))
        }
    }
    // Example: mode, speed, estimate and timer make four chips, so the timer is cut. In the error
    // case there are at most two chips, and both are shown.
    val visibleChips = items.take(3)
    Row(
        modifier = GlanceModifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        visibleChips.forEachIndexed { index, chip ->
            if (index > 0) {
                Spacer(GlanceModifier.width(4.dp))
            }
            modeButton(chip)
        }
    }
}

/**
 * Control row: an optional power button, then the mode tile, with the setpoint pill pushed to the
 * right edge by the weighted spacer. states is the side in dp of both buttons, and textValue
 * selects the compact setpoint font.
 */
@Composable
fun fanSpeedRow(snap: WidgetSnap, states: Int, textValue: Boolean, showPower: Boolean) {
    Row(
        modifier = GlanceModifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showPower) {
            powerButton(snap, states)
            Spacer(GlanceModifier.width(8.dp))
        }
        coolingButton(snap, states)
        Spacer(GlanceModifier.defaultWeight())
        toggleButton(snap, textValue)
    }
}

/**
 * Shows the target setpoint in a surface pill that has no click action. Compact mode uses 32sp
 * text with 6dp side padding; otherwise it uses 38sp with 10dp.
 */
@Composable
fun toggleButton(snap: WidgetSnap, compactFont: Boolean) {
    val compact = compactFont
    // The text is dimmed when power is off or no setpoint is known; a null setpoint renders as
    // "--°".
    val canToggle = snap.power && snap.setpoint != null
    val fontSize = if (compact) 32 else 38
    Row(
        modifier = GlanceModifier
            .withBackground(R.drawable.wbg_pill, GlanceTheme.colors.surface)
            .padding(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = formatTemperature(snap.setpoint) + "°",
            modifier = GlanceModifier.padding(horizontal = if (compact) 6.dp else 10.dp),
            style = TextStyle(
                color = if (canToggle) GlanceTheme.colors.onSurface else GlanceTheme.colors.onSurfaceVariant,
                fontSize = fontSize.sp,
                fontWeight = FontWeight.Medium,
            ),
            maxLines = 1,
        )
    }
}

/**
 * A single line of text centered in the whole widget, used by openMainActivity when the snapshot
 * has no data.
 */
@Composable
fun subtitle(text: String) {
    Column(
        modifier = GlanceModifier.fillMaxSize().padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = text,
            style = TextStyle(color = GlanceTheme.colors.onSurfaceVariant, fontSize = 14.sp),
        )
    }
}

/**
 * Column layout: the room temperature at 40sp on top and, at the bottom, 40dp power and mode
 * buttons beside the full-size setpoint.
 */
@Composable
fun header(snap: WidgetSnap) {
    Column(modifier = GlanceModifier.fillMaxSize().padding(12.dp)) {
        showTemperature(snap, 40)
        Spacer(GlanceModifier.defaultWeight())
        fanSpeedRow(snap, 40, false, true)
    }
}

/**
 * One-row layout: the room temperature at 36sp on the left and a 40dp power button on the right.
 */
@Composable
fun footer(snap: WidgetSnap) {
    Row(
        modifier = GlanceModifier.fillMaxSize()
            .padding(horizontal = 10.dp, vertical = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        showTemperature(snap, 36)
        Spacer(GlanceModifier.defaultWeight())
        powerButton(snap, 40)
    }
}

@Composable
fun openMainActivity(snap: WidgetSnap, extras: WidgetExtras) {
    // Example with declared sizes of 100x50 and 200x100 dp: a 250x120 widget fits both, and the
    // larger area (20000 against 5000) wins. A 90x40 widget fits neither, and so does a size that
    // fits in only one dimension.
    val spec = LocalSize.current
    // Largest declared layout that still fits into the current widget size
    val selected = WidgetUpdater.sizes.entries
        .filter { (_, layout) -> spec.width >= layout.width && spec.height >= layout.height }
        .maxByOrNull { (_, layout) -> layout.height.value * layout.width.value }
        ?.key ?: "small_row"
    // The whole widget is one rounded surface, and the click added below makes areas without their
    // own action open the app.
    val clickModifier = GlanceModifier.fillMaxSize()
        .cornerRadius(24.dp)
        .background(GlanceTheme.colors.widgetBackground)
    val context = LocalContext.current
    // NEW_TASK is required because the widget's context is not an activity. CLEAR_TOP together
    // with SINGLE_TOP brings an existing MainActivity to the front instead of stacking a new copy.
    val intent = Intent(context, MainActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    Box(modifier = clickModifier.clickable(actionStartActivity(intent))) {
        // Each declared size has its own layout; any other key gets the large one with the chart.
        if (snap.hasData) {
            // Because selected defaults to "small_row", a widget smaller than every declared size
            // gets the smallest layout rather than the large fallback.
            when (selected) {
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

/**
 * Text for the secondary line: the outside temperature rounded to the nearest whole degree (12.6
 * gives "Outside 13°"). Without one it falls back to the updated text, which may itself be null.
 */
fun outsideTemperatureText(extras: WidgetExtras): String? =
    extras.outside
        ?.let { temp -> "Outside " + Math.round(temp) + "°" }
        ?: extras.updated

/**
 * null means the mode string matched no known mode. Because this when is used as a value and has
 * no else branch, any new HvacMode constant needs a branch here before the code compiles.
 */
fun iconForMode(mode: HvacMode?): Int = when (mode) {
    null -> R.drawable.wi_thermostat
    HvacMode.COOL -> R.drawable.wi_ac_unit
    HvacMode.HEAT -> R.drawable.wi_local_fire_department
    HvacMode.FAN -> R.drawable.wi_air
    HvacMode.DRY -> R.drawable.wi_water_drop
    HvacMode.AUTO -> R.drawable.wi_autorenew
}

/**
 * Whole values drop the fraction (22.0 gives "22") and others keep one decimal (22.5 gives
 * "22.5"). The format uses the default locale, so some locales print a comma.
 */
fun formatTemperature(value: Double?): String = when {
    value == null -> "--"
    value % 1.0 == 0.0 -> value.toInt().toString()
    else -> "%.1f".format(value)
}

/**
 * Draws a drawable as the background and tints it with a theme color, so one shape resource can
 * serve every color state.
 */
fun GlanceModifier.withBackground(resId: Int, color: ColorProvider): GlanceModifier =
    background(ImageProvider(resId), colorFilter = ColorFilter.tint(color))

/**
 * Converts float channels in the range 0 to 1 into a packed ARGB int by scaling to 0–255 and
 * truncating, so 0.5 becomes 127, not 128.
 */
fun Color.toArgb(): Int = android.graphics.Color.argb(
    (alpha * 255).toInt(),
    (red * 255).toInt(),
    (green * 255).toInt(),
    (blue * 255).toInt()
)

/**
 * Steps the setpoint by delta degrees. It returns at once when signed out or while a send is
 * pending, so taps made during a send are dropped.
 */
suspend fun adjustTemperature(context: Context, delta: Int) {
    val snap = ClimateService.snapshot(context)
    if (!snap.signedIn) return
    if (snap.sending) return
    // With a known setpoint, the new value (22 + 1 gives 23.0) is stored optimistically and every
    // WidgetUpdater widget re-renders. A failed refresh is swallowed, so the command below still
    // runs, and that step also runs when the snapshot has no setpoint.
    snap.setpoint?.let { current ->
        ClimateService.saveOptimistic(
            context,
            temp = current.toDouble() + delta,
        )
        runCatching {
            WidgetUpdater().updateAll(context)
        }
    }
    // The step is applied to the unit's live setpoint for its current mode, within its range.
    ClimateHelpers.getClimateApp(context).tryLearn(
        { false },
        { ds ->
            val mode = ds.mode()
            // If the mode is unknown or has no setpoint key or value, this lambda yields null and
            // builds no command pair.
            val key = mode?.setpointKey()
            // The new value is built from the setpoint reported by ds, not the snapshot's, and
            // then normalized for the mode. Because of that, the command can differ from the
            // optimistic value saved above.
            ds.setpoint(mode)?.let { sp -> key?.let { it to CommandArg(ds.normalizeSetpoint(sp + delta, mode)) } }
        },
    )
}
