/*
 * Builds, as a lambda with a BoxScope receiver, the scrolling column of the climate screen,
 * leaving it to the caller to place it and supply every state and callback it closes over. The
 * header row shows either the unit picker with a connection badge or a plain title, and adds
 * settings and info buttons once a unit is selected. Below it, an if/else-if chain picks exactly
 * one body in a fixed order: load error, no units, ready device details, then a failure or
 * progress view. The two panel flags are MutableState owned by the caller, and this code only ever
 * sets them to true.
 */
package app.climate.ui4

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.HomeWork
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.climate.ui2.DeviceCard
import app.climate.ui2.DeviceDetails
import app.climate.ui2.errorIcon
import app.model.ClimateState
import app.model.ConnectionState
import app.model.DeviceRef
import app.model.DeviceState
import app.model.Failed
import app.model.HvacMode
import app.model.RunEstimate
import app.climate.ui3.UnitPicker

/**
 * Pull-to-refresh body of the climate screen: a header row with the unit picker, followed by
 * the error, empty, details or connecting state.
 */
internal fun climateContent(
    scrollState: ScrollState,
    state: ClimateState,
    onRefresh: () -> Unit,
    device: DeviceState?,
    targetTemp: Double?,
    isBusy: Boolean,
    actions: UnitActions,
    runEstimate: RunEstimate,
    unitName: String,
    outdoorTemp: Double?,
    outdoorLoading: Boolean,
    onLoadOutdoor: () -> Unit,
    onSetMode: (HvacMode, Double?) -> Unit,
    bottomSpacing: Dp,
    selectedUnit: DeviceRef?,
    onSelectUnit: (String) -> Unit,
    connection: ConnectionState,
    headerPanelVisible: MutableState<Boolean>,
    detailsPanelVisible: MutableState<Boolean>,
): @Composable BoxScope.() -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .height(IntrinsicSize.Max)
            .padding(horizontal = 20.dp),
    ) {
        // The fixed 64dp height keeps the header the same size whether it holds the picker or the
        // plain title.
        Row(
            modifier = Modifier.fillMaxWidth().height(64.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (selectedUnit != null) {
                // weight(1f) gives the picker column all the width the trailing icon buttons leave
                // free.
                Column(modifier = Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // With weight(1f, fill = false) the picker can shrink to keep the badge in
                        // view, but a short name is not stretched. Options are built from
                        // the state's units as (mac, name) pairs.
                        UnitPicker(
                            selectedUnit.name,
                            state.allDevices().map { unit -> unit.mac to unit.name },
                            onSelectUnit,
                            Modifier.weight(1f, fill = false),
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        // The badge reflects the connection value passed in and sits right after
                        // the picker, so a shrinking picker never pushes it out of the row.
                        ConnectionStatus(connection)
                    }
                }
            } else {
                Text(
                    text = "Climate",
                    style = MaterialTheme.typography.titleLarge,
                )
                // The weighted spacer fills the row the same way the picker column does in the
                // other branch.
                Spacer(modifier = Modifier.weight(1f))
            }

            // The settings and info buttons exist only with a selected unit, which is the same
            // condition as the picker branch above.
            if (selectedUnit != null) {
                IconButton(onClick = actions.onOpenSettings) {
                    Icon(Icons.Rounded.Settings, contentDescription = null)
                }
                // remember keeps one lambda across recompositions, so IconButton gets a stable
                // onClick. It writes through the captured MutableState, so the caller sees the
                // change.
                val openHeaderPanel = remember { { headerPanelVisible.value = true } }
                // The info button stays visible but is disabled until device is non-null and
                // ready.
                IconButton(
                    onClick = openHeaderPanel,
                    enabled = device != null && device.isReady,
                ) {
                    Icon(Icons.Rounded.Info, contentDescription = null)
                }
            }
        }

        // This card needs both a selected unit and a ready device. It sits above whichever body
        // branch follows, so it can appear together with any of them.
        if (selectedUnit != null && device != null && device.isReady) {
            DeviceCard(outdoorTemp, outdoorLoading, device, onLoadOutdoor)
        }

        // The load error shows only when no installations exist. For example, an error with
        // installations still present falls through to the later branches, so the loaded data
        // stays on screen.
        if (state.error != null && state.installations.isEmpty()) {
            InfoCard(
                icon = errorIcon(),
                title = "Can't load your homes",
                body = state.error,
                actionLabel = "Try again",
                onAction = onRefresh,
            )
        } else if (!state.loading && state.installations.isNotEmpty() && state.allDevices().isEmpty()) {
            // The empty state needs loading to be finished, at least one installation, and no
            // devices across all of them. For example, one installation with zero units while
            // loading is still true falls through to the last branch instead.
            InfoCard(
                icon = Icons.Rounded.HomeWork,
                title = "No units yet",
                body = "Units you add with the official DKN app (Wi-Fi setup) will show up here.",
                actionLabel = "Refresh",
                onAction = onRefresh,
            )
        } else if (device != null && device.isReady) {
            // This uses the same remembered-lambda pattern as the header button and is handed to
            // DeviceDetails to open the details panel.
            val openDetailsPanel = remember { { detailsPanelVisible.value = true } }
            // The arguments are positional, so their order has to match the DeviceDetails
            // parameters. The outdoor values also go to DeviceCard above.
            DeviceDetails(
                device,
                targetTemp,
                isBusy,
                actions,
                runEstimate,
                openDetailsPanel,
                unitName,
                outdoorTemp,
                outdoorLoading,
                onLoadOutdoor,
                onSetMode,
            )
        } else {
            // This is the fallback for every remaining case, such as a selected unit whose device
            // is still null or not ready.
            Box(
                modifier = Modifier.fillMaxWidth().padding(vertical = 120.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The smart cast to Failed exposes reason. The resulting card has no action label,
                // unlike the two cards above.
                if (connection is Failed) {
                    InfoCard(
                        icon = errorIcon(),
                        title = "Can't reach DKN Cloud",
                        body = connection.reason,
                    )
                } else {
                    // Still connecting: show progress rather than a blank region.
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        CircularProgressIndicator()
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            text = "Connecting to your unit…",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
        }

        // The caller-supplied spacing lets the last content scroll clear of the bottom edge by
        // bottomSpacing.
        Spacer(modifier = Modifier.height(bottomSpacing))
    }
}
