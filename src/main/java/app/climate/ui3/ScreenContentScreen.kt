/*
 * Chooses what fills the screen under the tab bar. ScreenContent draws the screen for route. With
 * no route it shows the tab pager, whose pages push routes by adding to routes and close them
 * through back, which removes the last one. It turns the caller's states, launchers and view model
 * methods into each screen's callbacks; the preset editor's edits are the main state it keeps
 * itself. RouteScaffold frames the units list, and syncText builds the sync line that Settings
 * shows.
 */
package app.climate.ui3

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.climate.ui.DispatchFunction
import androidx.compose.runtime.saveable.rememberSaveable
import app.compose.BackgroundTaskRunner
import app.tasks.MultiLambda
import app.climate.model.DeviceCapabilities
import app.climate.rules.RulesScreen
import app.climate.ui4.PresetsScreen
import app.climate.ui4.RuleEditorScreen
import app.climate.ui4.RulesUi
import app.model.HvacMode
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.climate.settings.SettingsScreen
import app.climate.ui4.AutoSettingsActions
import app.climate.ui4.AutoSettingsState
import app.climate.ui4.SyncStatusRow
import app.climate.ui4.TabPagerNav
import app.model.AppSettings
import app.model.ClimateState
import app.model.DeviceState
import app.sync2.Status
import app.update.Ui
import app.update.timeAgo
import com.solnora.climate.auto.FilterTracker
import com.solnora.climate.auto.OutdoorStore
import com.solnora.climate.auto.Preset
import com.solnora.climate.auto.Rule
import kotlinx.coroutines.flow.update
import updater.UpdateManager
import kotlin.math.roundToInt

/** A screen opened over the tabs: a back arrow, its title, then [content]. */
@Composable
fun RouteScaffold(title: String, onBack: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // The whole route scrolls as one column, so content must not hold a vertically scrolling list
    // that needs unbounded height.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).statusBarsPadding().padding(horizontal = 20.dp)) {
        Row(Modifier.fillMaxWidth().height(64.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back") }
            Text(title, style = MaterialTheme.typography.titleLarge)
        }
        // The content is capped at 640 dp wide, with 12 dp between its children.
        Column(Modifier.widthIn(max = 640.dp).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp), content = content)
    }
}

/** The sync status line: off, not signed in, never synced (retrying or not), or when it last ran. */
fun syncText(enabled: Boolean, signedIn: Boolean, status: Status, now: Long): String = when {
    // Checked in order: the sync switch comes before sign-in, and a last success of 0 or less
    // counts as never synced. For example, enabled, signed in, lastOk 0 and lastError true gives
    // the "will retry" text.
    !enabled -> "Off \u00b7 filter hours and Learning stay on this phone"
    !signedIn -> "Starts when you're signed in"
    status.lastOk <= 0L && status.lastError -> "Not synced yet \u00b7 will retry when online"
    status.lastOk <= 0L -> "Not synced yet"
    else -> "Last synced " + timeAgo(now, status.lastOk)
}

/**
 * The content under the tab bar: the open [route], or the pager of the Home, Schedules and
 * Settings tabs.
 */
@Composable
fun ScreenContent(
    route: Route?,
    vm: AutomationViewModel,
    state: ClimateState,
    drafts: Map<*, *>,
    snackbar: SnackbarHostState,
    tabState: MutableState<Tab>,
    device: DeviceState?,
    openOutside: () -> Unit,
    locationLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    degreeSuffix: String,
    home: State<Pair<Double, Double>?>,
    routes: SnapshotStateList<Route>,
    presets: State<List<Preset>>,
    rules: State<List<Rule>>,
    outside: State<OutdoorStore.Reading?>,
    locationResult: MutableState<Boolean?>,
    wide: Boolean,
    tabNav: TabPagerNav,
    selected: String?,
    selectedId: MutableState<String?>,
    firstId: String?,
    boostCard: @Composable () -> Unit,
    openInstallations: (() -> Unit)?,
    settings: AppSettings,
    unitLabel: String,
    notifLauncher: ManagedActivityResultLauncher<String, Boolean>,
    openAlarmSettings: () -> Unit,
    context: Context,
    homeStatus: State<String?>,
    scheduleStatus: State<String?>,
    leaveEnabled: State<Boolean>,
    filterStatus: State<FilterTracker.Status>,
    canExact: MutableState<Boolean>,
    boostMinutes: State<Int>,
    showLocationDialog: MutableState<Boolean>,
    update: State<Ui>,
    syncStatus: State<Status>,
    refreshedAt: MutableLongState,
    backgroundLauncher: ManagedActivityResultLauncher<String, Boolean>,
) {
    tabNav.Sync()
    // Removes the top route. With an empty stack it does nothing, so extra calls are ignored.
    val back: () -> Unit = { if (routes.isNotEmpty()) routes.removeAt(routes.lastIndex) }
    // The bottom bar covers the end of each tab, so the narrow layout keeps 92 dp free.
    val bottomSpacing = if (wide) 24.dp else 92.dp
    // The Home tab, the Outside rules and the leave reminder all ask for location through this,
    // passing locationResult along.
    val setHome = { requestLocation(locationLauncher, locationResult) }
    // Each non-null route draws its own screen and gets back to close itself.
    when (route) {
        is History -> deviceDetail(vm, state, route.mac, back)
        is EditSchedule -> ScheduleEditor(vm, state, route, selected, back)
        Route.Installations -> RouteScaffold("Units", back) {
            // Homes are listed in state order, each name followed by its units.
            state.installations.forEach { installation ->
                Text(installation.name, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge)
                installation.devices.forEach { unit ->
                    Text(
                        unit.name,
                        modifier = Modifier.fillMaxWidth().clickable {
                            // Tapping a unit makes it the selected one and pops this route.
                            selectedId.value = unit.mac
                            back()
                        }.padding(vertical = 10.dp),
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            }
        }
        Route.Presets -> {
            // The shown preset's id starts at the first preset's id and, being saveable, survives
            // activity recreation.
            val presetId = rememberSaveable { mutableStateOf(presets.value.firstOrNull()?.id ?: "") }
            // Unsaved edits keyed by preset id. They use plain remember, so they are dropped if
            // the route closes without saving.
            val edits = remember { mutableStateMapOf<String, Preset>() }
            // An edited copy wins over the stored preset, so switching to another preset and back
            // keeps unsaved changes.
            val preset = edits[presetId.value] ?: presets.value.firstOrNull { it.id == presetId.value }
            Column(Modifier.fillMaxSize().statusBarsPadding()) {
                Row(Modifier.fillMaxWidth().height(64.dp).padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = back) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back") }
                    Text("Edit presets", modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
                    // Saving writes every edited preset and closes the editor.
                    TextButton(
                        onClick = {
                            edits.values.forEach { vm.savePreset(it) }
                            edits.clear()
                            back()
                        },
                        enabled = edits.isNotEmpty(),
                    ) { Text("Save presets") }
                }
                // With no matching preset, only the header is drawn.
                if (preset != null) {
                    // weight(1f) gives the editor all the height left under the header.
                    Box(Modifier.weight(1f)) {
                        PresetsScreen(
                            PaddingValues(0.dp), presets.value, preset, presetId, edits,
                            device?.availableModes() ?: HvacMode.entries, device?.let { DeviceCapabilities(it) },
                        )
                    }
                }
            }
        }
        is Route.Outside -> RulesScreen(
            RulesUi(
                rules.value, outside.value?.temp, home.value != null, route.degreeSuffix, SeedListAction(routes, route.degreeSuffix, 0),
                { RuleEditor(routes, 0)(it) }, { rule, on -> ControlActions(vm, 3, 0)(rule, on) }, setHome,
            ),
            back,
        )
        is EditRule -> RuleEditorScreen(
            route, degreeSuffix, outside.value?.temp, { rule, on -> ControlActions(vm, 2, 0)(rule, on); back() },
            if (route.isNew) null else MultiLambda(vm, route.rule, routes, 8) as () -> Unit, back,
        )
        // The pages fade with the tab sync's progress (refreshCoroutine).
        null -> HorizontalPager(tabNav.pagerState, Modifier.graphicsLayer { alpha = tabNav.progress.value }) { page ->
            when (Tab.entries[page]) {
                // Home's schedule shortcut moves the pager to the Schedules tab, and its details
                // button pushes a History route for that mac.
                Tab.HOME -> HomeTab(
                    vm, state, selected, { selectedId.value = it }, boostCard, outside.value, home.value != null,
                    degreeSuffix, openOutside, setHome, { tabNav.nav.select(Tab.SCHEDULES) },
                    { routes.add(History(it)) }, bottomSpacing, openInstallations,
                )
                // The editor route from the tab is pushed as given and comes back here as an
                // EditSchedule route.
                Tab.SCHEDULES -> SchedulesTab(vm, state, selected, bottomSpacing) { routes.add(it) }
                Tab.SETTINGS -> {
                    // The auto settings count all rules and the enabled ones: 3 rules with 2 on
                    // gives 3 and 2.
                    val ruleList = rules.value
                    val autoState = AutoSettingsState(
                        true, ruleList.size, ruleList.count { it.enabled }, leaveEnabled.value, home.value != null,
                        filterStatus.value.hours, filterStatus.value.interval, canExact.value, boostMinutes.value,
                    )
                    // Turning the leave reminder off always goes straight to
                    // setLeaveReminder(false), with or without a home.
                    val autoActions = AutoSettingsActions(
                        onSelect = {},
                        // The leave reminder needs a home; without one the location dialog asks first. Turning it
                        // on asks for background location where it is missing.
                        onLeave = { on ->
                            if (on && home.value == null) showLocationDialog.value = true else if (on) MultiLambda(context, backgroundLauncher, vm, 7)() else vm.setLeaveReminder(false)
                        },
                        onSetHome = setHome,
                        onFilterButton = BackgroundTaskRunner(0, vm, AutomationViewModel::class.java, "resetFilter", "resetFilter()V", 0, 2) as () -> Unit,
                        onFilterInterval = { vm.filterInterval(it) },
                        onExactTiming = openAlarmSettings,
                        onBoostMinutes = { vm.setBoostMinutes(it) },
                    )
                    // Theme, dynamic colour, keep awake, alerts and sync call view model methods
                    // directly. Update checks started here are manual, and "What's new" changes
                    // the update state only when releaseNotes returns notes.
                    SettingsScreen(
                        settings = settings,
                        unitLabel = unitLabel,
                        onTheme = vm::theme,
                        onDynamic = vm::dynamic,
                        onKeepAwake = vm::keepAwake,
                        onAlerts = vm::alerts,
                        onSignOut = { vm.container.signOut() },
                        learnSummary = vm.statusState.value.summary,
                        // Learning asks for notifications first (API 33+); the grant starts it.
                        onLearning = remember(notifLauncher, vm) { DispatchFunction(16, notifLauncher, vm) } as (Boolean) -> Unit,
                        onResetLearning = { vm.launchIo { SyncJob(vm) } },
                        autoState = autoState,
                        autoActions = autoActions,
                        update = update.value,
                        onCheckUpdate = { UpdateManager.check(context, manual = true) },
                        onUpdateNotify = { NotificationAction(context, 0)(it) },
                        onWhatsNew = {
                            UpdateManager.releaseNotes(context)?.let { notes -> UpdateManager.state.update { it.copy(whatsNew = notes) } }
                        },
                        sync = SyncStatusRow(
                            syncText(settings.sync, state.signedIn, syncStatus.value, refreshedAt.longValue),
                            settings.sync,
                        ),
                        onSync = vm::sync,
                        contentPadding = bottomSpacing,
                    )
                }
            }
        }
    }
}
