/*
 * Builds one pager page from three Object arguments: the page index, the composer and a flags int.
 * Unless the flags check lets it skip, it sets up an outer and an inner layout node. It then
 * branches on the ordinal of the Tab.entries element at the page index: 0 calls DeviceScreen, 1
 * calls RulesScreen, 2 calls SettingsScreen, and any other ordinal throws. State holders in the
 * fields are read with getValue during each call, so each invocation sees their current values.
 * Most callbacks handed to the screens are read back from the composer and are rebuilt only when a
 * change check reports true or the shared empty marker comes back; the new callback is then passed
 * to composer.k0.
 */
package app.climate.ui3;

import Z.Y0_2;

import android.content.Context;

import app.climate.device.DeviceScreenKt;
import app.climate.rules.RulesScreenKt;
import app.climate.settings.SettingsScreenKt;
import app.climate.ui4.AutoSettingsActions;
import app.climate.ui4.AutoSettingsState;
import app.climate.ui4.RulesUi;
import app.climate.ui4.SyncStatusRow;
import app.climate.ui4.UnitActions;
import app.common.RelativeTime;
import app.common.UpdateInfo;
import app.learn.LearnProgress;
import app.model.AppSettings;
import app.model.ClimateState;
import app.model.DeviceRef;
import app.model.DeviceState;
import app.model.RunEstimate;
import app.sync.SyncStatus;

import com.solnora.climate.auto.FilterTracker;
import com.solnora.climate.auto.OutdoorStore;
import com.solnora.climate.auto.Rule;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/* Content of one pager page: the device, rules or settings tab, picked by the page index. */
public final class ClimateAutoScreen implements Function3 {
    /**
     * Read only when building the inner node's modifier, where it picks which of two modifiers
     * fillModifier is combined with.
     */
    public final boolean limitWidth;
    public final ClimateState climate;
    /**
     * May be null; the device page then gets no unit temperature, no run estimate, no highlight,
     * and a UnitActions whose callbacks are all null.
     */
    public final String selectedUnitId;
    public final Z.b0_2 selectedUnitState;
    public final AuthViewModel viewModel;
    public final d.j_2 launcher;
    /**
     * Compared with selectedUnitId by equals; unitHighlight reaches DeviceScreen only when the two
     * match.
     */
    public final String highlightUnitId;
    public final j0.d_2 unitHighlight;
    public final float contentPadding;
    public final String locationLabel;
    public final Function0 rulesAction;
    public final Function0 rulesScreenAction;
    public final AppSettings settings;
    public final String fallbackName;
    public final d.j_2 settingsLauncher;
    /**
     * Shared by the device and settings pages; each builds its own E.x_2 callback around it, with
     * a different int argument.
     */
    public final Z.b0_2 dialogState;
    public final Function0 filterAction;
    public final Context context;
    /**
     * Keyed by unit id and looked up only for a non-null selectedUnitId; a missing key gives a
     * null temperature.
     */
    public final Map unitTemps;
    /**
     * Captured by the rules page's open and select callbacks and by the device page's details
     * action.
     */
    public final n0.q_2 controller;
    /**
     * Its value is read as a Map from unit id to RunEstimate.
     */
    public final Z.b0_2 estimatesState;
    public final Z.b0_2 learnState;
    public final DeviceState currentDevice;
    public final Z.b0_2 outdoorState;
    public final Z.b0_2 outdoorErrorState;
    public final Z.b0_2 launchState;
    /**
     * On the settings page its value must be a non-null List of Rule, since size() is called on it
     * before any null check.
     */
    public final Z.b0_2 rulesState;
    /**
     * Its value is unboxed to boolean, so it must hold a non-null Boolean whenever the settings
     * page is built.
     */
    public final Z.b0_2 autoEnabledState;
    public final Z.b0_2 filterState;
    public final Z.b0_2 filterReminderState;
    /**
     * Its value is read as a Number and converted with intValue to get the boost minutes.
     */
    public final Z.b0_2 boostMinutesState;
    public final Z.b0_2 autoToggleState;
    public final Z.b0_2 updateState;
    /**
     * Its value is read twice as a SyncStatus, once for lastSyncedAt and once for retryPending.
     */
    public final Z.b0_2 syncStatusState;
    /**
     * Read through e() for the now value that RelativeTime.format pairs with lastSyncedAt.
     */
    public final Z.i0_2 nowState;

    /**
     * Stores each argument in its final field as given, with no checks; nothing is read until
     * invoke runs.
     */
    public ClimateAutoScreen(boolean limitWidth, ClimateState climate, String selectedUnitId, Z.b0_2 selectedUnitState,
            AuthViewModel viewModel, d.j_2 launcher, String highlightUnitId, j0.d_2 unitHighlight, float contentPadding,
            String locationLabel, Function0 rulesAction, Function0 rulesScreenAction, AppSettings settings,
            String fallbackName, d.j_2 settingsLauncher, Z.b0_2 dialogState, Function0 filterAction, Context context,
            Map unitTemps, n0.q_2 controller, Z.b0_2 estimatesState, Z.b0_2 learnState, DeviceState currentDevice,
            Z.b0_2 outdoorState, Z.b0_2 outdoorErrorState, Z.b0_2 launchState, Z.b0_2 rulesState,
            Z.b0_2 autoEnabledState, Z.b0_2 filterState, Z.b0_2 filterReminderState, Z.b0_2 boostMinutesState,
            Z.b0_2 autoToggleState, Z.b0_2 updateState, Z.b0_2 syncStatusState, Z.i0_2 nowState) {
        this.limitWidth = limitWidth;
        this.climate = climate;
        this.selectedUnitId = selectedUnitId;
        this.selectedUnitState = selectedUnitState;
        this.viewModel = viewModel;
        this.launcher = launcher;
        this.highlightUnitId = highlightUnitId;
        this.unitHighlight = unitHighlight;
        this.contentPadding = contentPadding;
        this.locationLabel = locationLabel;
        this.rulesAction = rulesAction;
        this.rulesScreenAction = rulesScreenAction;
        this.settings = settings;
        this.fallbackName = fallbackName;
        this.settingsLauncher = settingsLauncher;
        this.dialogState = dialogState;
        this.filterAction = filterAction;
        this.context = context;
        this.unitTemps = unitTemps;
        this.controller = controller;
        this.estimatesState = estimatesState;
        this.learnState = learnState;
        this.currentDevice = currentDevice;
        this.outdoorState = outdoorState;
        this.outdoorErrorState = outdoorErrorState;
        this.launchState = launchState;
        this.rulesState = rulesState;
        this.autoEnabledState = autoEnabledState;
        this.filterState = filterState;
        this.filterReminderState = filterReminderState;
        this.boostMinutesState = boostMinutesState;
        this.autoToggleState = autoToggleState;
        this.updateState = updateState;
        this.syncStatusState = syncStatusState;
        this.nowState = nowState;
    }

    /**
     * Returns Unit.INSTANCE when it completes. page and changedArg must be Numbers and composerArg
     * a Z.I_2, or the casts fail with ClassCastException.
     */
    @Override
    public final Object invoke(Object page, Object composerArg, Object changedArg) {
        int pageIndex = ((Number) page).intValue();
        Z.I_2 composer = (Z.I_2) composerArg;
        int changed = ((Number) changedArg).intValue();
        // If the 2 and 4 bits of changed are both clear, one of them is set from
        // composer.e(pageIndex): 4 when it returns true, 2 otherwise. The body is skipped only
        // when that result masked with 0x13 equals 18 and composer.B() returns true. For example,
        // changed 0 with e false gives 2, and 2 & 0x13 is 2, so the page is built. Changed 16 with
        // e false gives 18, so skipping then depends on B().
        if ((((changed & 6) == 0 ? changed | (composer.e(pageIndex) ? 4 : 2) : changed) & 0x13) == 18 && composer.B()) {
            composer.S();
        } else {
            // The base modifier feeds only the inner node; the outer node uses fillModifier alone.
            p0.q_2 baseModifier = p0.n_2.a;
            p0.q_2 fillModifier = v.x0_2.c;
            // The outer node's policy comes from p0.b_2.b and the inner node's from p0.b_2.a, both
            // with false as the second argument.
            O0.P_2 outerPolicy = v.p_2.d(p0.b_2.b, false);
            // Each node reads its own key hash and locals from the composer just before it is set
            // up, so the inner node's values are read after the outer node's setup has run.
            int outerKeyHash = Long.hashCode(composer.T);
            Z.o0_2 outerLocals = composer.m();
            p0.q_2 outerModifier = p0.a_2.c(composer, fillModifier);
            Q0.g_2.l.getClass();
            Q0.e_2 nodeFactory = Q0.f_2.b;
            // Both nodes run the same sequence. First composer.d0 runs. Then composer.l with
            // nodeFactory runs when composer.S is true, or composer.n0 otherwise. Finally the
            // policy, locals, key hash and modifier are applied, mostly through Z.q_2.D.
            composer.d0();
            if (composer.S) {
                composer.l(nodeFactory);
            } else {
                composer.n0();
            }
            Q0.d_2 setPolicy = Q0.f_2.f;
            Z.q_2.D(setPolicy, composer, outerPolicy);
            Q0.d_2 setLocals = Q0.f_2.e;
            Z.q_2.D(setLocals, composer, outerLocals);
            Integer outerKeyHashBoxed = outerKeyHash;
            Q0.d_2 setKeyHash = Q0.f_2.g;
            Z.q_2.D(setKeyHash, composer, outerKeyHashBoxed);
            Q0.c_2 setKeyHashIfNeeded = Q0.f_2.h;
            Z.q_2.z(composer, setKeyHashIfNeeded);
            Q0.d_2 setModifier = Q0.f_2.d;
            Z.q_2.D(setModifier, composer, outerModifier);
            // optionally caps the content width at 640
            p0.q_2 innerModifierBase = fillModifier.c(this.limitWidth ? v.x0_2.m(baseModifier, 0.0F, 640, 1) : baseModifier);
            // Because the inner node is set up inside the outer one, the chosen tab's content ends
            // up nested in both.
            O0.P_2 innerPolicy = v.p_2.d(p0.b_2.a, false);
            int innerKeyHash = Long.hashCode(composer.T);
            Z.o0_2 innerLocals = composer.m();
            p0.q_2 innerModifier = p0.a_2.c(composer, innerModifierBase);
            composer.d0();
            if (composer.S) {
                composer.l(nodeFactory);
            } else {
                composer.n0();
            }
            Z.q_2.D(setPolicy, composer, innerPolicy);
            Z.q_2.D(setLocals, composer, innerLocals);
            // Takes the same key-hash setters the outer node applied step by step, now with
            // innerKeyHash.
            D0.I_2.q(innerKeyHash, composer, setKeyHash, composer, setKeyHashIfNeeded);
            Z.q_2.D(setModifier, composer, innerModifier);
            // Tab.entries is a List, so a pageIndex below zero or past its size fails in get with
            // IndexOutOfBoundsException before any tab branch runs.
            int ordinal = ((Tab) Tab.entries.get(pageIndex)).ordinal();
            // Every cached callback below is rebuilt when the value read back from the composer is
            // this same object, even if no change check reports true.
            Z.d_2 empty = Z.k_2.a;
            Z.b0_2 dialogState = this.dialogState;
            n0.q_2 controller = this.controller;
            ClimateState climate = this.climate;
            AuthViewModel viewModel = this.viewModel;
            d.j_2 launcher = this.launcher;
            float contentPadding = this.contentPadding;
            Y0_2 learnState = this.learnState;
            DeviceState currentDevice = this.currentDevice;
            Y0_2 outdoorState = this.outdoorState;
            Y0_2 outdoorErrorState = this.outdoorErrorState;
            Z.b0_2 launchState = this.launchState;
            // The nested checks send ordinal 0 to the device page in the outer else, 1 to the
            // rules page in the inner else, and 2 to the settings page.
            if (ordinal != 0) {
                Y0_2 rulesState = this.rulesState;
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        composer.Z(-69762818);
                        composer.q(false);
                        // Reached for any ordinal other than 0, 1 or 2, after composer.Z and
                        // composer.q(false) have run.
                        throw new C3.b_2();
                    }
                    composer.Z(-69708873);
                    // When w5.l_2.J yields no DeviceRef, or findDevice finds no device for its id,
                    // the settings page uses fallbackName as the device name.
                    DeviceRef deviceRef = (DeviceRef) w5.l_2.J(climate.getDeviceRefs());
                    DeviceState refDevice;
                    String deviceName;
                    if (deviceRef != null && (refDevice = climate.findDevice(deviceRef.id)) != null) {
                        deviceName = refDevice.getDisplayName();
                    } else {
                        deviceName = this.fallbackName;
                    }
                    composer.Z(5004770);
                    // The theme, dynamic, keepAwake, alerts, filterInterval, setBoostMinutes and
                    // sync callbacks all follow this pattern. The viewModel check and the empty
                    // marker decide whether a new E.L0_2 is built from viewModel plus the
                    // AuthViewModel method name and signature it is given. Here that method is
                    // theme, which takes a ThemeMode.
                    boolean themeChanged = composer.i(viewModel);
                    Object themeRef = composer.M();
                    if (themeChanged || themeRef == empty) {
                        themeRef = new E.L0_2(1, viewModel, AuthViewModel.class, "theme",
                                "theme(Lcom/solnora/climate/ui/theme/ThemeMode;)V", 0, 4);
                        composer.k0(themeRef);
                    }
                    composer.q(false);
                    Function1 onTheme = (Function1) themeRef;
                    composer.Z(5004770);
                    boolean dynamicChanged = composer.i(viewModel);
                    Object dynamicRef = composer.M();
                    if (dynamicChanged || dynamicRef == empty) {
                        dynamicRef = new E.L0_2(1, viewModel, AuthViewModel.class, "dynamic", "dynamic(Z)V", 0, 5);
                        composer.k0(dynamicRef);
                    }
                    composer.q(false);
                    Function1 onDynamic = (Function1) dynamicRef;
                    composer.Z(5004770);
                    boolean keepAwakeChanged = composer.i(viewModel);
                    Object keepAwakeRef = composer.M();
                    if (keepAwakeChanged || keepAwakeRef == empty) {
                        keepAwakeRef = new E.L0_2(1, viewModel, AuthViewModel.class, "keepAwake", "keepAwake(Z)V", 0, 6);
                        composer.k0(keepAwakeRef);
                    }
                    composer.q(false);
                    Function1 onKeepAwake = (Function1) keepAwakeRef;
                    composer.Z(5004770);
                    boolean alertsChanged = composer.i(viewModel);
                    Object alertsRef = composer.M();
                    if (alertsChanged || alertsRef == empty) {
                        alertsRef = new E.L0_2(1, viewModel, AuthViewModel.class, "alerts", "alerts(Z)V", 0, 7);
                        composer.k0(alertsRef);
                    }
                    composer.q(false);
                    Function1 onAlerts = (Function1) alertsRef;
                    composer.Z(5004770);
                    boolean settingsActionChanged = composer.i(viewModel);
                    Object settingsActionRef = composer.M();
                    if (settingsActionChanged || settingsActionRef == empty) {
                        // A ViewModelAction with 2; the secondary action uses the same class with
                        // 0, and the device page uses it with 1.
                        settingsActionRef = new ViewModelAction(viewModel, 2);
                        composer.k0(settingsActionRef);
                    }
                    Function0 settingsAction = (Function0) settingsActionRef;
                    composer.q(false);
                    m.Y_2 transition = AutomationScreen.tabTransition;
                    LearnProgress learnProgress = (LearnProgress) learnState.getValue();
                    composer.Z(-1633490746);
                    d.j_2 settingsLauncher = this.settingsLauncher;
                    // The non-short-circuit | makes both composer.i calls run on every pass. The
                    // launch callback is rebuilt when either the settingsLauncher check or the
                    // viewModel check reports true.
                    boolean launchChanged = composer.i(settingsLauncher) | composer.i(viewModel);
                    Object launchRef = composer.M();
                    if (launchChanged || launchRef == empty) {
                        launchRef = new E.p_2(16, settingsLauncher, viewModel);
                        composer.k0(launchRef);
                    }
                    Function1 onSettingsLaunch = (Function1) launchRef;
                    // The Boolean returned by D0.I_2.s gates the rebuild the same way the explicit
                    // composer.i checks do.
                    boolean secondaryChanged = D0.I_2.s(composer, false, 5004770, viewModel);
                    Object secondaryRef = composer.M();
                    if (secondaryChanged || secondaryRef == empty) {
                        secondaryRef = new ViewModelAction(viewModel, 0);
                        composer.k0(secondaryRef);
                    }
                    Function0 secondaryAction = (Function0) secondaryRef;
                    composer.q(false);
                    // size() runs on the list before the null test below, so a null rules value
                    // fails here first.
                    int ruleCount = ((List) rulesState.getValue()).size();
                    List rules = (List) rulesState.getValue();
                    int enabledCount;
                    // Counts the rules whose getEnabled is true. Rules that are enabled, disabled,
                    // enabled end the loop at 2; an empty list skips the loop and keeps 0.
                    if (rules != null && rules.isEmpty()) {
                        enabledCount = 0;
                    } else {
                        Iterator iterator = rules.iterator();
                        enabledCount = 0;
                        while (iterator.hasNext()) {
                            // The ++enabledCount < 0 test is true only if the count wraps past
                            // Integer.MAX_VALUE; w5.m_2.w then runs, and throw null raises a
                            // NullPointerException.
                            if (((Rule) iterator.next()).getEnabled() && ++enabledCount < 0) {
                                w5.m_2.w();
                                throw null;
                            }
                        }
                    }
                    boolean autoEnabled = (Boolean) this.autoEnabledState.getValue();
                    // Only whether an outdoor error is present is passed on, not the error itself.
                    boolean hasOutdoorError = outdoorErrorState.getValue() != null;
                    Y0_2 filterState = this.filterState;
                    // The filter status is read twice, once for hours and once for the interval,
                    // so each comes from its own getValue call.
                    double filterHours = ((FilterTracker.Status) filterState.getValue()).getHours();
                    int filterInterval = ((FilterTracker.Status) filterState.getValue()).getInterval();
                    boolean filterReminder = (Boolean) this.filterReminderState.getValue();
                    int boostMinutes = ((Number) this.boostMinutesState.getValue()).intValue();
                    // The first argument is the constant true on this page; the counts and flags
                    // come from the reads above.
                    AutoSettingsState autoState = new AutoSettingsState(true, ruleCount, enabledCount, autoEnabled,
                            hasOutdoorError, filterHours, filterInterval, filterReminder, boostMinutes);
                    composer.Z(5004770);
                    boolean dialogChanged = composer.g(dialogState);
                    Object dialogRef = composer.M();
                    if (dialogChanged || dialogRef == empty) {
                        dialogRef = new E.x_2(dialogState, 12);
                        composer.k0(dialogRef);
                    }
                    Function0 onOpenDialog = (Function0) dialogRef;
                    // The toggle callback captures autoToggleState when it is built. Its rebuild
                    // depends only on the viewModel check and the empty marker, so a different
                    // autoToggleState instance is not picked up until one of those triggers.
                    boolean toggleChanged = D0.I_2.s(composer, false, -1633490746, viewModel);
                    Object toggleRef = composer.M();
                    if (toggleChanged || toggleRef == empty) {
                        Z.b0_2 toggleState = this.autoToggleState;
                        toggleRef = new ViewModelStateCallback(viewModel, toggleState, 5);
                        composer.k0(toggleRef);
                    }
                    Function1 onAutoToggle = (Function1) toggleRef;
                    composer.q(false);
                    composer.Z(-1633490746);
                    boolean launcherChanged = composer.i(launcher);
                    Object launcherRef = composer.M();
                    if (launcherChanged || launcherRef == empty) {
                        // LauncherAction is also built on the rules page with 3 and on the device
                        // page with 2. Each is rebuilt only by its launcher check or the empty
                        // marker, so it keeps the launchState it first captured.
                        launcherRef = new LauncherAction(launcher, launchState, 1);
                        composer.k0(launcherRef);
                    }
                    Function0 onLaunch = (Function0) launcherRef;
                    boolean resetChanged = D0.I_2.s(composer, false, 5004770, viewModel);
                    Object resetRef = composer.M();
                    if (resetChanged || resetRef == empty) {
                        // Built from viewModel with the name and signature of the no-argument
                        // resetFilter method, and cast to Function0 unlike the Function1 callbacks
                        // around it.
                        resetRef = new J.o_2(0, viewModel, AuthViewModel.class, "resetFilter", "resetFilter()V", 0, 2);
                        composer.k0(resetRef);
                    }
                    composer.q(false);
                    Function0 onResetFilter = (Function0) resetRef;
                    composer.Z(5004770);
                    boolean intervalChanged = composer.i(viewModel);
                    Object intervalRef = composer.M();
                    if (intervalChanged || intervalRef == empty) {
                        intervalRef = new E.L0_2(1, viewModel, AuthViewModel.class, "filterInterval", "filterInterval(I)V", 0, 8);
                        composer.k0(intervalRef);
                    }
                    composer.q(false);
                    Function1 onFilterInterval = (Function1) intervalRef;
                    composer.Z(5004770);
                    boolean boostChanged = composer.i(viewModel);
                    Object boostRef = composer.M();
                    if (boostChanged || boostRef == empty) {
                        boostRef = new E.L0_2(1, viewModel, AuthViewModel.class, "setBoostMinutes", "setBoostMinutes(I)V", 0, 9);
                        composer.k0(boostRef);
                    }
                    composer.q(false);
                    Function1 onBoostMinutes = (Function1) boostRef;
                    // Passed to AutoSettingsActions as given, without being cached through the
                    // composer.
                    Function0 filterAction = this.filterAction;
                    AutoSettingsActions autoActions = new AutoSettingsActions(onOpenDialog, onAutoToggle, onLaunch,
                            onResetFilter, onFilterInterval, filterAction, onBoostMinutes);
                    UpdateInfo updateInfo = (UpdateInfo) this.updateState.getValue();
                    composer.Z(5004770);
                    Context context = this.context;
                    boolean contextChanged = composer.i(context);
                    Object firstContextRef = composer.M();
                    // The three context callbacks are cached separately, each rebuilt only when
                    // its own composer.i(context) check reports true or the empty marker is read
                    // back. Two are ContextAction with 1 and 2; one is ContextCallback with 0.
                    if (contextChanged || firstContextRef == empty) {
                        firstContextRef = new ContextAction(context, 1);
                        composer.k0(firstContextRef);
                    }
                    Function0 firstContextAction = (Function0) firstContextRef;
                    composer.q(false);
                    composer.Z(5004770);
                    boolean callbackContextChanged = composer.i(context);
                    Object contextCallbackRef = composer.M();
                    if (callbackContextChanged || contextCallbackRef == empty) {
                        contextCallbackRef = new ContextCallback(context, 0);
                        composer.k0(contextCallbackRef);
                    }
                    Function1 contextCallback = (Function1) contextCallbackRef;
                    composer.q(false);
                    composer.Z(5004770);
                    boolean secondContextChanged = composer.i(context);
                    Object secondContextRef = composer.M();
                    if (secondContextChanged || secondContextRef == empty) {
                        secondContextRef = new ContextAction(context, 2);
                        composer.k0(secondContextRef);
                    }
                    Function0 secondContextAction = (Function0) secondContextRef;
                    composer.q(false);
                    AppSettings settings = this.settings;
                    boolean syncEnabled = settings.syncEnabled;
                    Y0_2 syncState = this.syncStatusState;
                    // Each field comes from its own getValue call on syncState, so lastSyncedAt
                    // and retryPending are taken from two separate reads.
                    long lastSyncedAt = ((SyncStatus) syncState.getValue()).lastSyncedAt;
                    boolean retryPending = ((SyncStatus) syncState.getValue()).retryPending;
                    long now = this.nowState.e();
                    // The checks run in order and the first match wins: sync off, not signed in,
                    // no sync time with a retry pending, no sync time, then the relative time. For
                    // example, syncEnabled true, signedIn true, lastSyncedAt 0 and retryPending
                    // false gives "Not synced yet". A positive lastSyncedAt gives text built from
                    // "Last synced " and RelativeTime.format(now, lastSyncedAt). Zero or below
                    // counts as no sync time.
                    String syncText = !syncEnabled ? "Off \u00b7 filter hours and Learning stay on this phone"
                            : !climate.signedIn ? "Starts when you're signed in"
                            : lastSyncedAt <= 0L && retryPending ? "Not synced yet \u00b7 will retry when online"
                            : lastSyncedAt <= 0L ? "Not synced yet"
                            : D0.I_2.i("Last synced ", RelativeTime.format(now, lastSyncedAt));
                    // The row carries syncEnabled next to the text, so both reach SettingsScreen
                    // in one object.
                    SyncStatusRow syncRow = new SyncStatusRow(syncText, syncEnabled);
                    composer.Z(5004770);
                    boolean syncChanged = composer.i(viewModel);
                    Object syncRef = composer.M();
                    if (syncChanged || syncRef == empty) {
                        syncRef = new E.L0_2(1, viewModel, AuthViewModel.class, "sync", "sync(Z)V", 0, 10);
                        composer.k0(syncRef);
                    }
                    composer.q(false);
                    // SettingsScreen receives the device name, the cached callbacks, the grouped
                    // auto settings state and actions, the update info, the sync row and the sync
                    // callback, with null and 384 as fixed arguments.
                    SettingsScreenKt.SettingsScreen(settings, deviceName, onTheme, onDynamic, onKeepAwake, onAlerts,
                            settingsAction, learnProgress, onSettingsLaunch, secondaryAction, autoState, autoActions, null,
                            updateInfo, firstContextAction, contextCallback, secondContextAction, syncRow,
                            (Function1) syncRef, contentPadding, composer, 384);
                    composer.q(false);
                } else {
                    composer.Z(-69728728);
                    composer.Z(5004770);
                    Object openRuleRef = composer.M();
                    // Built only when the empty marker is read back, with no change check, so the
                    // controller captured the first time stays in use even if a different
                    // controller is later passed to this class.
                    if (openRuleRef == empty) {
                        openRuleRef = new E.G_2(controller, 14);
                        composer.k0(openRuleRef);
                    }
                    Function2 onOpenRule = (Function2) openRuleRef;
                    boolean updateChanged = D0.I_2.s(composer, false, 5004770, viewModel);
                    Object updateRuleRef = composer.M();
                    if (updateChanged || updateRuleRef == empty) {
                        updateRuleRef = new N.k_2(viewModel, 6);
                        composer.k0(updateRuleRef);
                    }
                    Function3 onUpdateRule = (Function3) updateRuleRef;
                    composer.q(false);
                    m.Y_2 transition = AutomationScreen.tabTransition;
                    List rules = (List) rulesState.getValue();
                    OutdoorStore.Reading reading = (OutdoorStore.Reading) outdoorState.getValue();
                    // A missing outdoor reading gives a null temperature rather than a default
                    // value.
                    Double outdoorTemp = reading != null ? Double.valueOf(reading.getTemp()) : null;
                    boolean hasOutdoorError = outdoorErrorState.getValue() != null;
                    composer.Z(5004770);
                    Object selectRuleRef = composer.M();
                    // Like the open callback, cached with no change check, so it keeps the
                    // controller it was first built with.
                    if (selectRuleRef == empty) {
                        selectRuleRef = new ControllerCallback(controller, 1);
                        composer.k0(selectRuleRef);
                    }
                    Function1 onSelectRule = (Function1) selectRuleRef;
                    boolean toggleChanged = D0.I_2.s(composer, false, 5004770, viewModel);
                    Object toggleRuleRef = composer.M();
                    if (toggleChanged || toggleRuleRef == empty) {
                        // Rebuilt only when the D0.I_2.s check on viewModel reports true or the
                        // empty marker is read back.
                        toggleRuleRef = new ViewModelBiCallback(viewModel, 3, (byte) 0);
                        composer.k0(toggleRuleRef);
                    }
                    Function2 onToggleRule = (Function2) toggleRuleRef;
                    composer.q(false);
                    composer.Z(-1633490746);
                    boolean launcherChanged = composer.i(launcher);
                    Object launcherRef = composer.M();
                    if (launcherChanged || launcherRef == empty) {
                        launcherRef = new LauncherAction(launcher, launchState, 3);
                        composer.k0(launcherRef);
                    }
                    Function0 onLaunch = (Function0) launcherRef;
                    composer.q(false);
                    String locationLabel = this.locationLabel;
                    Function0 rulesAction = this.rulesAction;
                    // Bundles the rules list, outdoor temperature and error flag read above with
                    // rulesAction, the launcher action and the select and toggle callbacks.
                    RulesUi rulesUi = new RulesUi(rulesAction, onLaunch, onSelectRule, onToggleRule, outdoorTemp,
                            locationLabel, rules, hasOutdoorError);
                    // The rules page passes null as the unit id to titleFor, while the device page
                    // passes the selected unit id.
                    String title = AutomationScreen.titleFor(climate, currentDevice, null);
                    // rulesScreenAction goes straight to RulesScreen, separate from the
                    // rulesAction held inside RulesUi.
                    RulesScreenKt.RulesScreen(climate, onOpenRule, onUpdateRule, rulesUi, this.rulesScreenAction, title,
                            contentPadding, composer, 48);
                    composer.q(false);
                }
            } else {
                composer.Z(-69763163);
                composer.Z(5004770);
                Z.b0_2 selectedUnitState = this.selectedUnitState;
                // The select callback wraps selectedUnitState and is rebuilt only when the
                // composer.g check on that state reports true or the empty marker is read back.
                boolean selectChanged = composer.g(selectedUnitState);
                Object selectRef = composer.M();
                if (selectChanged || selectRef == empty) {
                    selectRef = new E.s_2(selectedUnitState, 12);
                    composer.k0(selectRef);
                }
                Function1 onSelectUnit = (Function1) selectRef;
                composer.q(false);
                String unitId = this.selectedUnitId;
                // A null unitId and a missing map entry both give a null temperature.
                Double unitTemp = unitId != null ? (Double) this.unitTemps.get(unitId) : null;
                composer.Z(-69758611);
                UnitActions unitActions;
                // The per-unit callbacks all capture unitId, so they are built only when there is
                // one.
                if (unitId == null) {
                    unitActions = null;
                } else {
                    composer.Z(-1633490746);
                    // Each unit callback's rebuild test ORs the viewModel check with
                    // composer.g(unitId), so a new id can lead to callbacks bound to it. Power,
                    // mode, fan, swing, timer and rename use UnitSettingCallback with 0, 1, 2, 3,
                    // 4 and 5.
                    boolean powerChanged = composer.i(viewModel) | composer.g(unitId);
                    Object powerRef = composer.M();
                    if (powerChanged || powerRef == empty) {
                        powerRef = new UnitSettingCallback(viewModel, unitId, 0);
                        composer.k0(powerRef);
                    }
                    Function1 onPowerChange = (Function1) powerRef;
                    boolean modeChanged = D0.I_2.s(composer, false, -1633490746, viewModel) | composer.g(unitId);
                    Object modeRef = composer.M();
                    if (modeChanged || modeRef == empty) {
                        modeRef = new UnitSettingCallback(viewModel, unitId, 1);
                        composer.k0(modeRef);
                    }
                    Function1 onModeChange = (Function1) modeRef;
                    boolean fanChanged = D0.I_2.s(composer, false, -1633490746, viewModel) | composer.g(unitId);
                    Object fanRef = composer.M();
                    if (fanChanged || fanRef == empty) {
                        fanRef = new UnitSettingCallback(viewModel, unitId, 2);
                        composer.k0(fanRef);
                    }
                    Function1 onFanChange = (Function1) fanRef;
                    boolean swingChanged = D0.I_2.s(composer, false, -1633490746, viewModel) | composer.g(unitId);
                    Object swingRef = composer.M();
                    if (swingChanged || swingRef == empty) {
                        swingRef = new UnitSettingCallback(viewModel, unitId, 3);
                        composer.k0(swingRef);
                    }
                    Function1 onSwingChange = (Function1) swingRef;
                    boolean targetChanged = D0.I_2.s(composer, false, -1633490746, viewModel) | composer.g(unitId);
                    Object targetRef = composer.M();
                    if (targetChanged || targetRef == empty) {
                        // The only two-argument unit callback, built with J.m_2 and cast to
                        // Function2.
                        targetRef = new J.m_2(16, viewModel, unitId);
                        composer.k0(targetRef);
                    }
                    Function2 onTargetChange = (Function2) targetRef;
                    boolean timerChanged = D0.I_2.s(composer, false, -1633490746, viewModel) | composer.g(unitId);
                    Object timerRef = composer.M();
                    if (timerChanged || timerRef == empty) {
                        timerRef = new UnitSettingCallback(viewModel, unitId, 4);
                        composer.k0(timerRef);
                    }
                    Function1 onTimerChange = (Function1) timerRef;
                    composer.q(false);
                    composer.Z(5004770);
                    boolean dialogChanged = composer.g(dialogState);
                    Object dialogRef = composer.M();
                    if (dialogChanged || dialogRef == empty) {
                        dialogRef = new E.x_2(dialogState, 13);
                        composer.k0(dialogRef);
                    }
                    Function0 onOpenDialog = (Function0) dialogRef;
                    composer.q(false);
                    composer.Z(-1633490746);
                    // The details action captures both controller and unitId, but its rebuild test
                    // looks only at unitId and the empty marker.
                    boolean detailsChanged = composer.g(unitId);
                    Object detailsRef = composer.M();
                    if (detailsChanged || detailsRef == empty) {
                        detailsRef = new ControllerAction(controller, unitId, 1);
                        composer.k0(detailsRef);
                    }
                    Function0 onOpenDetails = (Function0) detailsRef;
                    boolean renameChanged = D0.I_2.s(composer, false, -1633490746, viewModel) | composer.g(unitId);
                    Object renameRef = composer.M();
                    if (renameChanged || renameRef == empty) {
                        renameRef = new UnitSettingCallback(viewModel, unitId, 5);
                        composer.k0(renameRef);
                    }
                    Function1 onRename = (Function1) renameRef;
                    composer.q(false);
                    unitActions = new UnitActions(onPowerChange, onModeChange, onFanChange, onSwingChange, onTargetChange,
                            onTimerChange, onOpenDialog, onOpenDetails, onRename, 1);
                }
                composer.q(false);
                // Replacing null with a UnitActions of null callbacks means DeviceScreen always
                // receives a non-null unitActions.
                if (unitActions == null) {
                    unitActions = new UnitActions(null, null, null, null, null, null, null, null, null, 1023);
                }
                composer.Z(5004770);
                boolean unitActionChanged = composer.i(viewModel);
                Object unitActionRef = composer.M();
                if (unitActionChanged || unitActionRef == empty) {
                    unitActionRef = new ViewModelAction(viewModel, 1);
                    composer.k0(unitActionRef);
                }
                Function0 unitAction = (Function0) unitActionRef;
                composer.q(false);
                RunEstimate estimate;
                if (unitId != null) {
                    m.Y_2 transition = AutomationScreen.tabTransition;
                    // Estimates are looked up only with a non-null unit id; a missing entry gives
                    // a null estimate.
                    estimate = (RunEstimate) ((Map) this.estimatesState.getValue()).get(unitId);
                } else {
                    estimate = null;
                }
                m.Y_2 transition = AutomationScreen.tabTransition;
                LearnProgress learnProgress = (LearnProgress) learnState.getValue();
                String title = AutomationScreen.titleFor(climate, currentDevice, unitId);
                OutdoorStore.Reading reading = (OutdoorStore.Reading) outdoorState.getValue();
                Double outdoorTemp = reading != null ? Double.valueOf(reading.getTemp()) : null;
                boolean hasOutdoorError = outdoorErrorState.getValue() != null;
                composer.Z(-1633490746);
                boolean launcherChanged = composer.i(launcher);
                Object launcherRef = composer.M();
                if (launcherChanged || launcherRef == empty) {
                    launcherRef = new LauncherAction(launcher, launchState, 2);
                    composer.k0(launcherRef);
                }
                Function0 onLaunch = (Function0) launcherRef;
                composer.q(false);
                // unitHighlight is passed only when unitId is non-null and equals highlightUnitId;
                // otherwise null goes in its place.
                DeviceScreenKt.DeviceScreen(climate, unitId, onSelectUnit, unitTemp, unitActions, unitAction, estimate,
                        learnProgress, title, outdoorTemp, hasOutdoorError, onLaunch,
                        unitId != null && unitId.equals(this.highlightUnitId) ? this.unitHighlight : null, contentPadding,
                        null, composer, 0);
                composer.q(false);
            }
            // These two calls follow every tab branch that completes, matching the two node setups
            // made before the branch. The throw for an unknown ordinal leaves before reaching
            // them.
            composer.q(true);
            composer.q(true);
        }
        // The skip path and the built path both end here with Unit.INSTANCE.
        return Unit.INSTANCE;
    }
}
