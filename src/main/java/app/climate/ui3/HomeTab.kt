/*
 * Builds the Home tab: a header with the selected unit's picker, connection badge and buttons,
 * then one body chosen by load state. HomeTab reads the device manager's pending setpoints and the
 * container's state view as Compose state, and looks up the unit whose mac equals selected. It
 * builds one set of per-unit callbacks through deviceCallbacks and hands it to both the controls
 * and the status dialog, so an answer from the dialog uses the same onAnswer as the controls. The
 * picker only reports a chosen mac through onSelect; the caller must store it and pass it back as
 * selected.
 */
package app.climate.ui3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.HomeWork
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.climate.ui2.DeviceCallbacks
import app.climate.ui2.DeviceControls
import app.climate.ui2.StatusDialog
import app.climate.ui4.ConnectionStatus
import app.climate.ui4.InfoCard
import app.climate.ui4.UnitActions
import app.model.ClimateState
import app.model.ConnectionState
import app.model.Failed
import com.solnora.climate.auto.OutdoorStore
import kotlin.math.roundToInt
import app.tasks.MultiLambda

/** The unit picker of the Home header: the unit's name with a menu of all units. */
@Suppress("UNCHECKED_CAST")
@Composable
fun UnitPicker(name: String, options: List<Pair<String, String>>, onSelect: (String) -> Unit, modifier: Modifier = Modifier) {
    // Whether the menu is open. It uses plain remember, not rememberSaveable, so it starts closed
    // again after the activity is recreated.
    val open = remember { mutableStateOf(false) }
    Box(modifier) {
        // With one unit or none, the button is disabled and the arrow hidden, because the menu
        // would offer nothing else to pick.
        TextButton(onClick = { open.value = true }, enabled = options.size > 1) {
            Text(name, style = MaterialTheme.typography.titleLarge, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (options.size > 1) Icon(Icons.Rounded.ArrowDropDown, contentDescription = null)
        }
        DropdownMenu(expanded = open.value, onDismissRequest = { open.value = false }) {
            // Options are destructured as (id, label): the label is the row's text, and the id
            // goes into the row's click handler together with onSelect and the open flag.
            options.forEach { (id, label) ->
                DropdownMenuItem(text = { Text(label) }, onClick = MultiLambda(onSelect, id, open, 12) as () -> Unit)
            }
        }
    }
}

/**
 * The commands of the unit [mac]: power, mode, setpoint, fan and emergency heat go through
 * [DeviceCommandAction]; a louver pick writes its code (8 auto, 9 swing, else the position) to the
 * slat's key, the only key [app.climate.ui4.SlatOrientationCallback] names.
 */
fun deviceCallbacks(vm: AutomationViewModel, mac: String, onSchedule: () -> Unit, onDetails: () -> Unit): DeviceCallbacks =
    DeviceCallbacks(
        onModeChange = { DeviceCommandAction(vm, mac, 1)(it) },
        onFanChange = { DeviceCommandAction(vm, mac, 3)(it) },
        onEmergencyHeatChange = { DeviceCommandAction(vm, mac, 4)(it) },
        actions = UnitActions(
            onPower = { DeviceCommandAction(vm, mac, 0)(it) },
            onSetpoint = { DeviceCommandAction(vm, mac, 2)(it) },
            // The in-app Blowing / Idle answer goes to learning through kinds 5 and up.
            onAnswer = { DeviceCommandAction(vm, mac, 5)(it) },
            onSlat = { key, code -> if (code != null) vm.container.deviceManager.setNumericProperty(mac, key, code) },
        ),
        onScheduleClick = onSchedule,
        onStatusDetails = onDetails,
    )

/** The outside temperature line, or the prompt to set a home when there is none. */
@Composable
fun OutsideRow(reading: OutdoorStore.Reading?, hasHome: Boolean, degreeSuffix: String, onOpen: () -> Unit, onSetHome: () -> Unit) {
    // With no home, the row becomes a button that calls onSetHome, and any reading that was passed
    // in is not shown.
    if (!hasHome) {
        TextButton(onClick = onSetHome) {
            Icon(Icons.Rounded.Home, contentDescription = null, modifier = Modifier.size(16.dp))
            Spacer(Modifier.width(6.dp))
            Text("Set home for outside temp", style = MaterialTheme.typography.labelLarge)
        }
    } else {
        TextButton(onClick = onOpen) {
            // A missing reading shows "--". Otherwise roundToInt rounds to the nearest whole
            // degree, with halves going up: with suffix "°", 21.5 gives "Outside 22°" and 21.4
            // gives "Outside 21°".
            val temp = reading?.temp
            Text(
                "Outside " + (if (temp == null) "--" else temp.roundToInt().toString()) + degreeSuffix,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}

/**
 * The Home tab: the unit picker with the connection badge, then the error, empty, controls or
 * connecting state, as the climate screen's content orders them.
 */
@Composable
fun HomeTab(
    vm: AutomationViewModel,
    state: ClimateState,
    selected: String?,
    onSelect: (String) -> Unit,
    boostCard: @Composable () -> Unit,
    outside: OutdoorStore.Reading?,
    hasHome: Boolean,
    degreeSuffix: String,
    onOpenOutside: () -> Unit,
    onSetHome: () -> Unit,
    onOpenSchedules: () -> Unit,
    onOpenDetails: (String) -> Unit,
    bottomSpacing: Dp,
    openInstallations: (() -> Unit)?,
) {
    // Pending setpoints keyed by mac; only the selected unit's entry is passed to the controls.
    val pending by vm.container.deviceManager.pendingSetpoints.collectAsState()
    // Estimates keyed by mac. The same map feeds the controls and decides below whether the status
    // dialog may show.
    val estimates by vm.container.stateView.collectAsState()
    // Set by the controls' estimate tap and cleared by the dialog's dismiss. It is not keyed on
    // the unit, so it stays set if the user switches units while it is open.
    val showEstimate = remember { mutableStateOf(false) }
    // The reload used by both info cards. It starts RefreshAllJob through launchIo and ends with
    // Unit, so the lambda is () -> Unit whatever launchIo returns.
    val refresh = { vm.launchIo { RefreshAllJob(vm) }; Unit }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).statusBarsPadding().padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // When selected is null or names no unit in this list, unit is null and the header falls
        // back to the "Climate" title.
        val units = state.allDevices()
        val unit = units.firstOrNull { it.mac == selected }
        // As climateContent lays it out: the picker and the badge share the
        // weighted column, so the picker takes all the width the buttons leave.
        Row(Modifier.fillMaxWidth().height(64.dp), verticalAlignment = Alignment.CenterVertically) {
            if (unit != null) {
                Column(Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f, fill = false) lets a long name shrink and ellipsize while a
                        // short one keeps its own width, so the badge sits right after the name.
                        UnitPicker(unit.name, units.map { it.mac to it.name }, onSelect, Modifier.weight(1f, fill = false))
                        Spacer(Modifier.width(10.dp))
                        // The safe cast passes null when the map holds nothing for this mac, or a
                        // value that is not a ConnectionState.
                        ConnectionStatus(state.connection[unit.mac] as? ConnectionState)
                    }
                }
                // The units button appears only when the caller passes openInstallations.
                if (openInstallations != null) {
                    IconButton(onClick = openInstallations) { Icon(Icons.Rounded.Settings, contentDescription = null) }
                }
                IconButton(onClick = { onOpenDetails(unit.mac) }) { Icon(Icons.Rounded.Info, contentDescription = null) }
            } else {
                Text("Climate", style = MaterialTheme.typography.titleLarge)
            }
        }
        // device and connection are looked up from selected itself rather than through unit, so
        // the body below depends on the state's own lookups by mac.
        val device = selected?.let { state.getDeviceState(it) }
        val connection = selected?.let { state.connection[it] }
        Column(Modifier.widthIn(max = 640.dp).fillMaxWidth()) {
            // An error replaces the content only while no homes are loaded; "No units yet" shows
            // only after loading has finished.
            if (state.error != null && state.installations.isEmpty()) {
                InfoCard(Icons.Rounded.CloudOff, "Can't load your homes", state.error, "Try again", refresh)
            } else if (!state.loading && state.installations.isNotEmpty() && units.isEmpty()) {
                InfoCard(
                    Icons.Rounded.HomeWork,
                    "No units yet",
                    "Units you add with the official DKN app (Wi-Fi setup) will show up here.",
                    "Refresh",
                    refresh,
                )
            } else if (device != null) {
                OutsideRow(outside, hasHome, degreeSuffix, onOpenOutside, onSetHome)
                // selected is a non-null String here: device was found through selected?.let, and
                // a parameter smart-casts. So the details callback can pass it directly.
                val callbacks = deviceCallbacks(vm, selected, onOpenSchedules) { onOpenDetails(selected) }
                // Arguments in order: the device state, its pending setpoint if any, whether the
                // state has the unit pending, the callbacks, its estimate, the tap that opens the
                // dialog, and the next-event label. The trailing lambda places boostCard inside
                // the controls.
                DeviceControls(
                    device,
                    pending[selected],
                    state.isPending(selected),
                    callbacks,
                    estimates[selected],
                    { showEstimate.value = true },
                    nextEventLabel(state, device, selected),
                ) { boostCard() }
                val estimate = estimates[selected]
                // The dialog needs both the flag and a current estimate. If the estimate
                // disappears, the dialog hides while the flag stays true, so it shows again as
                // soon as an estimate returns.
                if (showEstimate.value && estimate != null) {
                    StatusDialog(estimate, vm.statusState.collectAsState().value, callbacks.actions.onAnswer) { showEstimate.value = false }
                }
            } else {
                Box(Modifier.fillMaxWidth().padding(vertical = 120.dp), contentAlignment = Alignment.Center) {
                    // Failed is the only connection state that gets a message. Any other value,
                    // null included, shows the connecting spinner.
                    if (connection is Failed) {
                        InfoCard(Icons.Rounded.CloudOff, "Can't reach DKN Cloud", connection.reason)
                    } else {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            CircularProgressIndicator()
                            Spacer(Modifier.height(16.dp))
                            Text("Connecting to your unit\u2026", color = MaterialTheme.colorScheme.onSurfaceVariant)
                        }
                    }
                }
            }
            // Keeps the end of the content clear by bottomSpacing: 92 dp in the narrow layout and
            // 24 dp in the wide one, as ScreenContent sets it.
            Spacer(Modifier.height(bottomSpacing))
        }
    }
}
