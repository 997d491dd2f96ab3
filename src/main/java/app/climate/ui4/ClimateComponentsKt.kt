/*
 * Holds the shared Compose building blocks for the climate screens, plus two formatting helpers.
 * ConnectionStatus maps each ConnectionState, including null, to a color, a label and a pulse
 * flag. InfoCard stacks an icon badge, a title, a body and an optional action button. StatusText
 * picks error or tertiary container colors by scanning its text. The content inside each Surface
 * comes from a helper object whose Content() is called inside that Surface's slot, with the chosen
 * values passed to its constructor.
 */
package app.climate.ui4

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AcUnit
import androidx.compose.material.icons.rounded.Autorenew
import androidx.compose.material.icons.rounded.HelpOutline
import androidx.compose.material.icons.rounded.LocalFireDepartment
import androidx.compose.material.icons.rounded.Thermostat
import androidx.compose.material.icons.rounded.WaterDrop
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.model.ConnectedState
import app.model.ConnectionState
import app.model.Failed
import app.model.HvacMode
import app.model.IdleState
import app.model.OfflineState
import app.model.Retrying
import kotlin.math.roundToInt

/**
 * Shown only for ConnectedState.
 */
val liveColor = Color(0xFF2EB872)

/**
 * Shown only for Failed, the only state labelled "Offline".
 */
val offlineColor = Color(0xFFE5484D)

/**
 * Shared by the idle, null, OfflineState and Retrying cases, all of which pulse.
 */
val connectingColor = Color(0xFFF2A41D)

@Composable
fun ConnectionStatus(
    state: ConnectionState?,
    modifier: Modifier = Modifier,
) {
    // The when must cover every ConnectionState case plus null so the Triple always destructures;
    // OfflineState reads "Connecting…", not "Offline".
    val (color, label, animating) = when (state) {
        is Failed          -> Triple(offlineColor, "Offline", false)
        ConnectedState     -> Triple(liveColor, "Live", false)
        IdleState,
        null,
        OfflineState -> Triple(connectingColor, "Connecting…", true)
        is Retrying -> Triple(connectingColor, "Reconnecting…", true)
    }
    Surface(
        modifier = modifier,
        shape = CircleShape,
        color = MaterialTheme.colorScheme.surfaceContainerHigh,
    ) {
        // Passes the chosen color, pulse flag and label into the pill content.
        ConnectionLambda(color, animating, label).Content()
    }
}

@Composable
fun InfoCard(
    icon: ImageVector,
    title: String,
    body: String,
    actionLabel: String? = null,
    onAction: () -> Unit = {},
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Fixed 88dp circular badge behind the icon.
        Surface(
            modifier = Modifier.size(88.dp),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.surfaceContainerHigh,
        ) {
            InfoCardLambda(icon, 0).Content()
        }
        Spacer(Modifier.height(20.dp))
        Text(title, style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(8.dp))
        Text(
            body,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        // Without a label there is neither spacer nor button, so the default no-op onAction is
        // never wired.
        if (actionLabel != null) {
            Spacer(Modifier.height(20.dp))
            FilledTonalButton(onClick = onAction) {
                // Kind 0 renders the label as plain Text.
                ClimateContentLambda(actionLabel, 0).Content()
            }
        }
    }
}

@Composable
fun PulsingDot(color: Color, animating: Boolean, size: Int = 8) {
    // The transition is created only while animating is true; turning it off drops it, so a later
    // restart begins again at 0.35. Alpha climbs to 1 in 700ms and reverses, a 1400ms cycle.
    val alpha = if (animating) {
        val transition = rememberInfiniteTransition(label = "dot")
        transition.animateFloat(
            initialValue = 0.35f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(tween(durationMillis = 700), RepeatMode.Reverse),
            label = "dotA",
        ).value
    } else 1f
    // size is taken as whole dp; the default 8 gives an 8dp dot.
    Box(
        Modifier.size(size.dp).alpha(alpha).background(color, CircleShape)
    )
}

@Composable
fun StatusText(text: String) {
    // Matching is case-sensitive: "Error: timeout" and "sensor fault" count as errors, but
    // "offline" or "Fault" do not.
    val isError = text.startsWith("Error") || text == "Offline" || text.contains("fault")
    val color = if (isError) MaterialTheme.colorScheme.errorContainer else MaterialTheme.colorScheme.tertiaryContainer
    val contentColor = if (isError) MaterialTheme.colorScheme.onErrorContainer else MaterialTheme.colorScheme.onTertiaryContainer
    Surface(
        shape = CircleShape,
        color = color,
    ) {
        // Passes the error flag, the matching on-container color and the raw text.
        ConnectionLambda(isError, contentColor, text).Content()
    }
}

/**
 * Examples: null gives "--", 21.0 gives "21", 21.46 gives "21.5", and 21.96 gives "22.0". The
 * one-decimal form uses the default locale, so the separator may be a comma; NaN fails the
 * whole-number test and goes through the format.
 */
fun Double?.formatReading(): String =
    if (this == null) "--" else if (this % 1.0 == 0.0) roundToInt().toString() else "%.1f".format(this)

/**
 * The when covers every HvacMode plus null, which falls back to the help icon.
 */
fun HvacMode?.statusIcon(): ImageVector = when (this) {
    HvacMode.AUTO   -> Icons.Rounded.Thermostat
    HvacMode.COOL   -> Icons.Rounded.AcUnit
    HvacMode.HEAT   -> Icons.Rounded.LocalFireDepartment
    HvacMode.DRY    -> Icons.Rounded.WaterDrop
    HvacMode.FAN    -> Icons.Rounded.Autorenew
    null            -> Icons.Rounded.HelpOutline
}
