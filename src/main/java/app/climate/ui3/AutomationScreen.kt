/*
 * Compose screens for a climate automation app. authContent fades between signed-in and signed-out
 * content, shows view-model messages as snackbars and asks for notification permission once signed
 * in. mainContent collects view-model and automation flows, owns the dialog flags and a stack of
 * routes over a tab pager, and passes all of it to ScreenContent inside TabScaffold. TabScaffold
 * uses a navigation rail on wide screens and a bottom bar otherwise. deviceDetail shows a history
 * chart for one unit, and nextEventLabel builds the one-line text for the next scheduled run.
 */
package app.climate.ui3

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.compose.BackgroundTaskRunner
import app.climate.ui4.QuickActions
import app.climate.ui4.BoostCard
import app.climate.ui4.BoostDurationDialog
import app.climate.ui4.ChartScreenContent
import app.climate.ui4.DismissDialogAction
import app.climate.ui4.QuickUi
import app.climate.ui4.ScheduleState
import app.climate.ui4.TabPagerNav
import app.climate.ui4.TimerDialog
import app.model.AppSettings
import app.model.ClimateState
import app.model.DeviceState
import app.model.HistoryData
import app.model.HvacMode
import updater.UpdateManager

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale

/**
 * Spring for IntOffset animations. A damping ratio of 0.8 gives a slight overshoot, and the
 * one-pixel visibility threshold lets the animation finish once it is within a pixel of its
 * target.
 */
val tabSpring: SpringSpec<IntOffset> = spring(dampingRatio = 0.8f, stiffness = 380f, visibilityThreshold = IntOffset(1, 1))

@Composable
fun authContent(vm: AutomationViewModel) {
    val state = vm.state.collectAsStateWithLifecycle()
    val settings = vm.settings.collectAsStateWithLifecycle()
    val drafts = vm.drafts.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    // Keyed on Unit, so this collects for the whole life of the composable. Messages that arrive
    // while signedIn is not true are consumed and dropped. showSnackbar suspends until the current
    // snackbar goes, so messages are shown one at a time.
    LaunchedEffect(Unit) {
        vm.messages.collect { if (state.value.signedIn == true) snackbar.showSnackbar(it) }
    }
    // The grant result is ignored here; the launcher only serves to show the system prompt.
    val notificationLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    // Re-runs each time signedIn changes. POST_NOTIFICATIONS is a runtime permission only from API
    // 33, so older versions skip the prompt.
    LaunchedEffect(state.value.signedIn) {
        if (state.value.signedIn == true && Build.VERSION.SDK_INT >= 33) {
            notificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
    // signedIn is compared with true elsewhere, so it may also be null, and each distinct value
    // gets its own faded content.
    AnimatedContent(
        targetState = state.value.signedIn,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "auth",
    ) { signedIn -> ScreenContentLambda(vm, snackbar, state, settings, drafts, 0)(this, signedIn) }
}

/**
 * Chart screen for the unit identified by mac, with a selectable range and history loaded by
 * pollLoaderCoroutine. System back calls onBack.
 */
@Composable
fun deviceDetail(vm: AutomationViewModel, state: ClimateState, mac: String, onBack: () -> Unit) {
    // Saved across configuration changes. It starts at the first ScheduleState entry.
    val range = rememberSaveable { mutableStateOf(ScheduleState.entries.first()) }
    // Null until the first load completes, which ChartScreenContent receives as no data.
    val history = remember { mutableStateOf<HistoryData?>(null) }
    // This reloads whenever the device or range changes, cancelling the previous load, and then
    // once a minute.
    LaunchedEffect(mac, range.value) { pollLoaderCoroutine(history, vm, mac, range) }
    BackHandler(onBack = onBack)
    // Falls back to the label "Unit" when the mac is no longer in the state.
    val name = state.findDevice(mac)?.name ?: "Unit"
    // The unit symbol defaults to "°F" when no device state exists for this mac.
    ChartScreenContent(
        name, history.value, range.value, { range.value = it }, onBack,
        state.getDeviceState(mac)?.tempUnitSymbol() ?: "\u00b0F", false,
    )
}

/**
 * Main signed-in screen. Back first pops pushed routes and then returns to HOME, and the tab,
 * dialog and permission state here is threaded into ScreenContent.
 */
@Composable
fun mainContent(vm: AutomationViewModel, state: ClimateState, settings: AppSettings, drafts: Map<*, *>, snackbar: SnackbarHostState) {
    val tabState = rememberSaveable { mutableStateOf(Tab.HOME) }
    val homeStatus = vm.homeStatus.collectAsStateWithLifecycle()
    val scheduleStatus = vm.scheduleStatus.collectAsStateWithLifecycle()
    val update = UpdateManager.state.collectAsStateWithLifecycle()
    val syncStatus = vm.syncStatus.collectAsStateWithLifecycle()
    // Stamped at first composition and again whenever syncStatus changes value, so it records when
    // the latest sync status arrived.
    val refreshedAt = remember { mutableLongStateOf(System.currentTimeMillis()) }
    LaunchedEffect(syncStatus.value) { refreshedAt.longValue = System.currentTimeMillis() }
    val context = LocalContext.current
    val notifLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        vm.onNotificationPermission(it)
    }
    val routes = remember { mutableStateListOf<Route>() }
    // Shares the routes list with the back handlers below. It is rebuilt only if the tabState
    // holder itself changes.
    val nav = remember(tabState) { TabNavigator(tabState, routes) }

    val pageCount = Tab.entries.size
    // The pager starts on the navigator's page, and its page count is fixed to the number of Tab
    // entries.
    val pagerState = rememberPagerState(initialPage = nav.currentPage(), pageCount = { pageCount })
    val tabNav = remember(nav, pagerState) { TabPagerNav(nav, pagerState) }

    // Widths of 840dp and more use the navigation-rail layout.
    val wide = LocalConfiguration.current.screenWidthDp >= 840
    val selectedId = rememberSaveable { mutableStateOf<String?>(null) }
    val view = LocalView.current
    val route = routes.lastOrNull()
    // The screen is kept on only while keepAwake is true, no route is pushed and HOME is showing.
    // onDispose clears the flag before each re-key and when the screen leaves, so it is never left
    // on.
    DisposableEffect(route, settings.keepAwake, tabState.value) {
        view.keepScreenOn = settings.keepAwake == true && route == null && tabState.value == Tab.HOME
        onDispose { view.keepScreenOn = false }
    }

    val screenContext = LocalContext.current
    val automation = vm.automation
    val boostState = automation.boostState.collectAsStateWithLifecycle()
    val timerState = automation.timerState.collectAsStateWithLifecycle()
    val presets = automation.presets.collectAsStateWithLifecycle()
    val rules = automation.rules.collectAsStateWithLifecycle()
    val outside = automation.outside.collectAsStateWithLifecycle()
    val home = automation.home.collectAsStateWithLifecycle()
    val leaveEnabled = automation.leaveEnabled.collectAsStateWithLifecycle()
    val filterStatus = automation.filterStatus.collectAsStateWithLifecycle()
    val boostMessage = vm.boostMessage.collectAsStateWithLifecycle()
    val showTimerDialog = remember { mutableStateOf(false) }
    val pendingToggle = remember { mutableStateOf(false) }
    val showLocationDialog = remember { mutableStateOf(false) }
    val canExact = remember { mutableStateOf(automation.alarms.canExact()) }
    // Exact-alarm permission can change in system settings while the app is paused.
    LifecycleResumeEffect(null) {
        @Suppress("UNCHECKED_CAST")
        ScreenEffectHandler(vm, canExact as MutableState<Boolean?>, 0)(this) as LifecyclePauseOrDisposeEffectResult
    }

    // device is the first unit's state, and only when that unit is connected. Otherwise it is null
    // and the controls below treat it as absent.
    val firstId = state.allDevices().firstOrNull()?.mac
    val device = firstId?.let { state.getDeviceState(it) }?.takeIf { it.isConnected() }
    // Shows "°C" only for a connected unit not in Fahrenheit. A disconnected unit or a Fahrenheit
    // one gets a bare "°".
    val degreeSuffix = if (device != null && !device.isFahrenheit()) "\u00b0C" else "\u00b0"
    // Opens the system screen for exact-alarm permission, scoped to this package by the "package:"
    // URI.
    val openAlarmSettings: () -> Unit = {
        screenContext.startActivity(
            Intent(
                android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                Uri.parse("package:" + screenContext.packageName),
            ),
        )
    }
    val backgroundLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        vm.onBackgroundLocationPermission(it)
    }
    // Stays null while a location request is pending, because requestLocation resets it before
    // launching.
    val locationResult = remember { mutableStateOf<Boolean?>(null) }
    val locationLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
        ScreenEffectHandler(vm, locationResult, 1)(grants)
    }
    val boostMinutes = automation.boostMinutes.collectAsStateWithLifecycle()
    val showBoostPicker = remember { mutableStateOf(false) }

    // The first preset whose matches(device) holds counts as active. With no connected device
    // there is none.
    val activePresetId = if (device != null) presets.value.firstOrNull { it.matches(device) }?.id else null
    // The last flag is true only for a connected unit that reports power or a mode.
    val boostUi = QuickUi(
        boostState.value, timerState.value, presets.value, activePresetId, boostMessage.value,
        canExact.value, device != null && device.hasPowerOrMode(),
    )
    val boostActions = QuickActions(
        { showBoostPicker.value = true },
        vm::cancelBoost,
        vm::stopBoostTimer,
        vm::extendBoost,
        { showTimerDialog.value = true },
        BackgroundTaskRunner(0, vm, AutomationViewModel::class.java, "cancelTimer", "cancelTimer()V", 0, 3) as () -> Unit,
        vm::preset,
        { routes.add(Route.Presets) },
        openAlarmSettings,
    )
    val boostCard: @Composable () -> Unit = { BoostCard(boostUi, boostActions, boostMinutes.value) }

    // Each confirm callback passes the chosen value to the view model and then closes the dialog.
    if (showTimerDialog.value) {
        TimerDialog(
            canExact.value,
            { showTimerDialog.value = false },
            { vm.startTimer(it); showTimerDialog.value = false },
            { vm.scheduleTimer(it); showTimerDialog.value = false },
            openAlarmSettings,
        )
    }
    if (showBoostPicker.value) {
        BoostDurationDialog(
            boostMinutes.value,
            "Start Boost",
            { showBoostPicker.value = false },
            { vm.boost(it); showBoostPicker.value = false },
            canScheduleExact = canExact.value,
            onAlarmSettings = openAlarmSettings,
        )
    }
    if (showLocationDialog.value) {
        // Both the dismiss request and "Not now" go through DismissDialogAction with
        // showLocationDialog. "Allow" also passes a block that calls requestLocation.
        AlertDialog(
            onDismissRequest = DismissDialogAction(null, showLocationDialog, 1),
            confirmButton = {
                TextButton(onClick = DismissDialogAction({ requestLocation(locationLauncher, locationResult) }, showLocationDialog, 0)) { Text("Allow") }
            },
            dismissButton = {
                TextButton(onClick = DismissDialogAction(null, showLocationDialog, 1), content = notNowButtonContent)
            },
            icon = { Icon(Icons.Filled.LocationOn, contentDescription = null) },
            title = { Text("Location") },
            text = { Text("Location is used for leave and arrive rules.") },
        )
    }

    // The two handlers never fire together: pushed routes are popped first. Only with an empty
    // stack does back leave a non-HOME tab. On HOME with no routes, neither is enabled and the
    // system handles back.
    BackHandler(enabled = routes.isNotEmpty()) { routes.removeAt(routes.lastIndex) }
    BackHandler(enabled = routes.isEmpty() && tabState.value != Tab.HOME) { nav.select(Tab.HOME) }

    val unitLabel = device?.tempUnitSymbol() ?: "\u00b0F"
    // The Outside route carries the degree suffix worked out above.
    val openOutside: () -> Unit = { routes.add(Route.Outside(degreeSuffix)) }
    // Null when there are no installations, so there is no action to open that route.
    val openInstallations: (() -> Unit)? = if (state.installations.isNotEmpty()) {
        { routes.add(Route.Installations) }
    } else {
        null
    }

    // Keep the saved selection only while that device still exists; otherwise fall back to the first one.
    val selected = selectedId.value?.takeIf { id -> state.allDevices().any { it.mac == id } }
        ?: state.allDevices().firstOrNull()?.mac

    // Follow the pager while the user is swiping; otherwise the navigator's tab.
    val page = if (!tabNav.animating.value && tabNav.pagerState.isScrollInProgress) {
        tabNav.pagerState.currentPage
    } else {
        tabNav.nav.currentPage()
    }
    // page indexes Tab.entries, the same list that sized the pager.
    val currentTab = Tab.entries[page]

    // Bars and the snackbar host show only while no route is pushed, that is, when route is null.
    TabScaffold(currentTab, { nav.select(it) }, wide, snackbar, route == null) {
        ScreenContent(
            route, vm, state, drafts, snackbar, tabState, device, openOutside, locationLauncher, degreeSuffix,
            home, routes, presets, rules, outside, locationResult, wide, tabNav, selected, selectedId, firstId,
            boostCard, openInstallations, settings, unitLabel, notifLauncher, openAlarmSettings, context,
            homeStatus, scheduleStatus, leaveEnabled, filterStatus, canExact, boostMinutes, showLocationDialog,
            update, syncStatus, refreshedAt, backgroundLauncher,
        )
    }
}

/**
 * Clears the previous result first, so observers see null until the new answer arrives. It then
 * asks for fine and coarse location in one request.
 */
fun <T> requestLocation(launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>, result: MutableState<T?>) {
    result.value = null
    launcher.launch(arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"))
}

/**
 * On wide screens a Row holds a navigation rail beside the content. Otherwise the bottom bar
 * overlays the content. In both layouts the snackbar host appears only when showBars is true.
 */
@Composable
fun TabScaffold(
    tab: Tab,
    onTab: (Tab) -> Unit,
    wide: Boolean,
    snackbar: SnackbarHostState,
    showBars: Boolean,
    content: @Composable () -> Unit,
) {
    // getValue throws for a Tab without an entry, so each new Tab needs an icon here.
    val icons = mapOf(
        Tab.HOME to Icons.Filled.Home,
        Tab.SCHEDULES to Icons.Filled.Schedule,
        Tab.SETTINGS to Icons.Filled.Settings,
    )
    if (wide) {
        Row(Modifier.fillMaxSize()) {
            NavigationRail(
                modifier = Modifier.fillMaxHeight().systemBarsPadding(),
                containerColor = MaterialTheme.colorScheme.background,
            ) {
                Tab.entries.forEach { item ->
                    NavigationRailItem(
                        selected = item == tab,
                        onClick = { onTab(item) },
                        icon = { Icon(icons.getValue(item), contentDescription = null) },
                    )
                }
            }
            Box(Modifier.weight(1f).fillMaxHeight()) {
                content()
                if (showBars) {
                    SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter).navigationBarsPadding())
                }
            }
        }
    } else {
        Box(Modifier.fillMaxSize()) {
            content()
            if (showBars) {
                BottomTabBar(tab, onTab, Modifier.align(Alignment.BottomCenter))
                // The 92dp bottom padding lifts snackbars above the bottom tab bar.
                SnackbarHost(
                    snackbar,
                    Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(bottom = 92.dp),
                )
            }
        }
    }
}

/**
 * Returns null when nextScheduledRun reports nothing for this mac. Otherwise it returns "day time
 * · action · schedule name".
 */
fun nextEventLabel(state: ClimateState, device: DeviceState?, mac: String?): String? {
    val next = state.nextScheduledRun(mac) ?: return null
    // The zone comes from the mac's installation, or else the first installation. A missing or
    // invalid id makes ZoneId.of throw, and the system default zone is used instead.
    val zone = runCatching {
        val installation = mac?.let { state.findInstallation(it) } ?: state.installations.firstOrNull()
        ZoneId.of(installation?.timezoneId ?: "")
    }.getOrDefault(ZoneId.systemDefault())
    val now = LocalDateTime.now(zone)
    // Prefers the state of the given mac and falls back to the passed device.
    val unitSource = mac?.let { state.getDeviceState(it) } ?: device
    // Keeps only the first character, so "°F" becomes "°". With no unit source the bare "°" is
    // used.
    val degree = if (unitSource != null) unitSource.tempUnitSymbol().take(1) else "\u00b0"
    val schedule = next.first
    val at = next.second
    // Counts calendar days between the dates, not elapsed hours. Monday 23:50 against a run at
    // Tuesday 00:10 gives 1, which reads "Tomorrow". Any other count, including a negative one,
    // uses the English weekday name.
    val days = ChronoUnit.DAYS.between(now.toLocalDate(), at.toLocalDate())
    val day = if (days == 0L) {
        "Today"
    } else if (days == 1L) {
        "Tomorrow"
    } else {
        at.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.US)
    }
    val time = schedule.formatTime()
    // A schedule with power off reads "Turn off" whatever its mode or setpoint.
    val action = if (!schedule.power) {
        "Turn off"
    } else {
        val modeLabel = HvacMode.binder.findMode(schedule.mode)?.label
        var temperature: String? = null
        var target: Number? = schedule.setpoint
        if (target != null) {
            // Modes without a setpoint show no temperature.
            if (HvacMode.binder.findMode(schedule.mode)?.setpointKey() == null) target = null
            if (target != null) {
                val value = target.toDouble()
                // Whole values drop the decimal, so 72.0 becomes "72°" while 21.5 stays "21.5°".
                temperature = (if (value % 1.0 == 0.0) value.toInt().toString() else value.toString()) + degree
            }
        }
        // Joins the mode label and temperature, as in "Cool 72°". If both are null the action
        // reads "Turn on".
        listOfNotNull(modeLabel, temperature).joinToString(" ").ifEmpty { "Turn on" }
    }
    // The parts are separated by " · ", giving for example "Tomorrow <time> · Cool 72° · <name>".
    return day + " " + time + " \u00b7 " + action + " \u00b7 " + schedule.name
}
