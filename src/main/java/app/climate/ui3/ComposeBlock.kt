/*
 * Holds three untyped slots and a kind code, and one render method casts the slots to the types
 * each kind expects and draws one piece of UI: navigation items, dropdown items, fan and mode
 * selectors, a rule card, menu entries, settings rows or a widget title. Kinds 0 to 8 first test
 * the changed flags and may call composer.S() instead of drawing. Handlers share one pattern: the
 * value from composer.M() is reused unless an input check returns true or it is the `empty`
 * sentinel, and then a new handler is built and given to composer.k0. This all happens between
 * composer.Z(...) and composer.q(false).
 */
package app.climate.ui3

import app.app.ClimateHelpers
import app.climate.ui4.BadgeContent
import app.climate.ui4.DismissDialogAction
import app.climate.ui4.LabelLambda
import app.climate.ui4.MenuLambdas
import app.climate.ui4.PresetFieldSetter
import app.climate.ui4.PresetUpdater
import app.climate.ui4.RuleBadgeContent
import app.climate.ui4.SelectionHandler
import app.climate.ui4.SliderActions
import app.climate.ui4.SwitchKt
import app.climate.ui4.ThemeRowContent
import app.events.MenuAction
import app.events.RuleToggleAction
import app.model.AppSettings
import app.model.DeviceState
import app.model.HvacMode
import app.settings.SettingRows
import app.shared.OptionSelectAction
import app.ui.ChoiceControls
import app.climate.ui5.WidgetSnap

import com.solnora.climate.auto.FanLevel
import com.solnora.climate.auto.Preset
import com.solnora.climate.auto.Rule
import com.solnora.climate.auto.TimeWindow

/** Composable content blocks for several screens, selected by [kind]. */
class ComposeBlock(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : J5.f_2 {

    /**
     * Fills the slots for kind 8. The title goes to first, the toggle callback to second and the
     * settings to third, so the parameter order differs from the slot order that case 8 reads.
     */
    constructor(title: String, settings: AppSettings, onToggle: J5.c_2) : this(title, onToggle, settings, 8)

    /**
     * Fills the slots for kind 5. The state goes to first, the actions to second and the speed
     * list to third. Case 5 casts third to both Iterable and List, so the value passed here must
     * be a List.
     */
    constructor(speeds: List<*>, state: DeviceState, actions: SliderActions) : this(state, actions, speeds, 5)

    /**
     * Dispatches on kind and returns the same `unit` value in every branch. composerArg must be a
     * Z.I_2 in every branch, and changedArg must be a Number in kinds 0 to 8. A slot of the wrong
     * type fails with a ClassCastException at that branch's cast. Any kind outside 0..8 goes to
     * the widget title branch.
     */
    override fun b(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // This sentinel is compared by identity (===) with the value from composer.M(). A match
        // means no handler has been stored yet, so a new one is built.
        val empty = Z.k_2.a
        val unit = v5.A_2.a
        when (kind) {
            0 -> {
                // Navigation rail items for each tab.
                val composer = composerArg as Z.I_2
                val flags = (changedArg as Number).toInt()
                // Only bits 0x01 and 0x10 of flags count here. For example, 16 (0x10) and 18
                // (0x12) both give 16 after masking, so they lead to composer.S() when
                // composer.B() is true. 17 (0x11) gives 17, so it always draws. Kinds 1 to 8 open
                // with the same test.
                if ((flags and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    v.c_2.h(composer, v.x0_2.d(p0.n_2.a, 12))
                    // Emits one item per Tab entry in declaration order. An item is selected only
                    // when it equals first, so a null or non-Tab first leaves no item selected.
                    for (tab in Tab.entries) {
                        val selected = tab == first
                        composer.Z(-1633490746)
                        val onSelect = second as J5.c_2
                        // Uses `or`, not `||`, so composer.g and composer.e are both called on
                        // every pass, and the handler is rebuilt when either returns true. The
                        // tab's ordinal, not the tab itself, is what composer.e receives.
                        val changed = composer.g(onSelect) or composer.e(tab.ordinal)
                        var onClick = composer.M()
                        if (changed || onClick === empty) {
                            // Each item gets its own ClickAction, which captures the callback and
                            // this tab.
                            onClick = ClickAction(onSelect, tab, 0)
                            composer.k0(onClick)
                        }
                        composer.q(false)
                        T.y2_2.b(
                            selected,
                            onClick as J5.a_2,
                            j0.e_2.e(-683058692, TabContentLambda(0, third, tab), composer),
                            null,
                            false,
                            j0.e_2.e(-587111937, TabLabelLambda(tab, 0), composer),
                            false,
                            null,
                            composer,
                            196992,
                        )
                    }
                }
            }

            1 -> {
                // Dropdown menu items.
                val composer = composerArg as Z.I_2
                val flags = (changedArg as Number).toInt()
                if ((flags and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // first must be an ArrayList of v5.k_2 values, each with a String id in a and
                    // a String label in b. An empty list draws no items.
                    val options = first as ArrayList<*>
                    val size = options.size
                    var index = 0
                    // This index loop reads the size once, so the list must not change length
                    // while the loop runs.
                    while (index < size) {
                        val option = options[index]
                        index++
                        val pair = option as v5.k_2
                        val id = pair.a as String
                        val label = pair.b as String
                        val text = j0.e_2.e(800138650, LabelLambda(label, 0), composer)
                        composer.Z(-1746271574)
                        val onSelect = second as J5.c_2
                        // The handler is keyed on the callback and the id. The expanded state in
                        // third is captured when the handler is built, but it is not part of the
                        // key.
                        val changed = composer.g(onSelect) or composer.g(id)
                        var onClick = composer.M()
                        if (changed || onClick === empty) {
                            val expanded = third as Z.b0_2
                            onClick = OptionSelectAction(onSelect, id, expanded, 12)
                            composer.k0(onClick)
                        }
                        composer.q(false)
                        T.t_2.b(text, onClick as J5.a_2, null, null, false, null, null, composer, 6, 508)
                    }
                }
            }

            2 -> {
                // Fan level choices for the preset.
                val composer = composerArg as Z.I_2
                val flags = (changedArg as Number).toInt()
                if ((flags and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // Builds one (level, level.label) choice per FanLevel entry, in enum order.
                    // The result of w5.n_2.y(entries, 10) is used as the list's initial capacity.
                    val entries = FanLevel.entries
                    val size = w5.n_2.y(entries, 10)
                    val items = ArrayList<Any?>(size)
                    for (level in entries) {
                        val label = level.label
                        items.add(v5.k_2(level, label))
                    }
                    val p = first as Preset
                    val fanSelected = p.fan
                    composer.Z(-1746271574)
                    // Only the preset is checked here. The controller in second and the state in
                    // third are read only when the handler is rebuilt.
                    val changed = composer.g(p)
                    var onSel = composer.M()
                    if (changed || onSel === empty) {
                        val controller = second as n0.t_2
                        val state = third as Z.b0_2
                        onSel = PresetFieldSetter(controller, p, state, 2)
                        composer.k0(onSel)
                    }
                    composer.q(false)
                    // The current p.fan is the selected value. The third argument is true here, in
                    // the position where kinds 4 and 5 pass the power state.
                    ChoiceControls.SingleChoiceGroup(items, fanSelected, true, onSel as J5.c_2, null, composer, 384)
                }
            }

            3 -> {
                // Rule card: badge, condition and action labels, time window and enable switch.
                val composer = composerArg as Z.I_2
                val flags = (changedArg as Number).toInt()
                if ((flags and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    val modifier = p0.n_2.a
                    // The row's modifier is derived from the base modifier with 16. The badge and
                    // the spacer reuse the base modifier, not this one.
                    val padded = v.c_2.x(modifier, 16)
                    val centerVertically = p0.b_2.t
                    val rowPolicy = v.s0_2.a(v.j_2.a, centerVertically, composer, 48)
                    val rowHash = composer.T.hashCode()
                    val rowLocals = composer.m()
                    val rowModifier = p0.a_2.c(composer, padded)
                    val nodeFactory = Q0.f_2.b
                    // Opens the row node in this order: composer.d0(), then
                    // composer.l(nodeFactory) when composer.S is true or composer.n0() otherwise,
                    // then the policy, locals, hash and modifier setters. The column below repeats
                    // this sequence with its own values.
                    composer.d0()
                    if (composer.S) {
                        composer.l(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    val setPolicy = Q0.f_2.f
                    Z.q_2.D(setPolicy, composer, rowPolicy)
                    val setLocals = Q0.f_2.e
                    Z.q_2.D(setLocals, composer, rowLocals)
                    val setHash = Q0.f_2.g
                    Z.q_2.D(setHash, composer, rowHash)
                    val setHashAction = Q0.f_2.h
                    Z.q_2.z(composer, setHashAction)
                    val setModifier = Q0.f_2.d
                    Z.q_2.D(setModifier, composer, rowModifier)
                    val shape = C.g_2.a
                    val themeLocal = T.S1_2.b
                    // The badge color comes from w0.t_2.b, given 0.6f and the theme's a.p color
                    // read through themeLocal.
                    val badgeColor = w0.t_2.b(0.6f, (composer.k(themeLocal) as T.O1_2).a.p)
                    val badgeModifier = v.x0_2.h(modifier, 40)
                    val r = first as Rule
                    T.f4_2.a(
                        badgeModifier,
                        shape,
                        badgeColor,
                        0L,
                        0.0f,
                        0.0f,
                        j0.e_2.e(1609640999, RuleBadgeContent(r, 0), composer),
                        composer,
                        12582918,
                        120,
                    )
                    v.c_2.h(composer, v.x0_2.l(modifier, 12))
                    if (!(1.0f > 0.0)) {
                        w.a_2.a("invalid weight; must be greater than zero")
                    }
                    val weight = v.f0_2(1.0f, true)
                    val columnPolicy = v.v_2.a(v.j_2.c, p0.b_2.v, composer, 0)
                    val columnHash = composer.T.hashCode()
                    val columnLocals = composer.m()
                    val columnModifier = p0.a_2.c(composer, weight)
                    composer.d0()
                    if (composer.S) {
                        composer.l(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    Z.q_2.D(setPolicy, composer, columnPolicy)
                    Z.q_2.D(setLocals, composer, columnLocals)
                    D0.I_2.q(columnHash, composer, setHash, composer, setHashAction)
                    Z.q_2.D(setModifier, composer, columnModifier)
                    // third must be a String here, because it is passed to both conditionLabel and
                    // actionLabel.
                    val newText = third as String
                    T.o4.b(
                        r.conditionLabel(newText), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.k(themeLocal) as T.O1_2).b.h, composer, 0, 0, 131070,
                    )
                    // The action line joins an arrow and a space with actionLabel through
                    // D0.I_2.i. It uses the theme's b.k style, while the condition line uses b.h.
                    T.o4.b(
                        D0.I_2.i("\u2192 ", r.actionLabel(newText)), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.k(themeLocal) as T.O1_2).b.k, composer, 0, 0, 131070,
                    )
                    val window: TimeWindow? = r.window
                    // A null window gives "Any time". Otherwise "Only " is joined with the
                    // window's label.
                    val windowText = window?.let { D0.I_2.i("Only ", it.label()) } ?: "Any time"
                    val smallStyle = (composer.k(themeLocal) as T.O1_2).b.l
                    T.o4.b(
                        windowText, null, (composer.k(themeLocal) as T.O1_2).a.s, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        smallStyle, composer, 0, 0, 131066,
                    )
                    composer.q(true)
                    val enabled = r.enabled
                    composer.Z(-1633490746)
                    val onToggle = second as J5.e_2
                    // The toggle handler is keyed on the callback and the rule. It is rebuilt when
                    // either check returns true or when nothing is stored yet.
                    val changed = composer.g(onToggle) or composer.g(r)
                    var onCheckedChange = composer.M()
                    if (changed || onCheckedChange === empty) {
                        onCheckedChange = RuleToggleAction(4, onToggle, r)
                        composer.k0(onCheckedChange)
                    }
                    composer.q(false)
                    // The switch shows r.enabled and is drawn after the column's three text lines.
                    SwitchKt.Switch(enabled, onCheckedChange as J5.c_2, null, false, null, composer, 0, 28)
                    composer.q(true)
                }
            }

            4 -> {
                // Mode selector; the selected mode may be null.
                val composer = composerArg as Z.I_2
                val flags = (changedArg as Number).toInt()
                if ((flags and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    val state = first as DeviceState
                    // The modes and the power state are both read once per pass from the
                    // DeviceState in first.
                    val modes = state.supportedModes()
                    val powerOn = state.isPowerOn()
                    composer.Z(-1633490746)
                    val activeMode = second as HvacMode?
                    val changedMode = composer.e(if (activeMode == null) -1 else activeMode.ordinal)
                    val actions = third as SliderActions
                    val changed = changedMode or composer.g(actions)
                    var onSelect = composer.M()
                    if (changed || onSelect === empty) {
                        // Passes code 1 with the active mode and the actions. Kind 5 uses the same
                        // SelectionHandler type with code 2 and the whole state.
                        onSelect = SelectionHandler(1, activeMode, actions)
                        composer.k0(onSelect)
                    }
                    composer.q(false)
                    ChoiceControls.ModeSelector(modes, activeMode, powerOn, onSelect as J5.c_2, null, composer, 0)
                }
            }

            5 -> {
                // Fan-speed selector.
                val composer = composerArg as Z.I_2
                val flags = (changedArg as Number).toInt()
                if ((flags and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // Each element of third must be a Number. It is converted with toInt() (3.0
                    // becomes 3) and paired with its label.
                    val speeds = third as Iterable<*>
                    val size = w5.n_2.y(speeds, 10)
                    val options = ArrayList<Any?>(size)
                    val iterator = speeds.iterator()
                    while (iterator.hasNext()) {
                        val speed = (iterator.next() as Number).toInt()
                        // speedLabel gets the whole list along with each speed, so third must be a
                        // List and not just an Iterable.
                        val label = ClimateHelpers.speedLabel(speed, third as List<*>)
                        options.add(v5.k_2(speed, label))
                    }
                    val state = first as DeviceState
                    val fanSpeed = state.fanSpeed()
                    val powerOn = state.isPowerOn()
                    composer.Z(-1633490746)
                    // Unlike kind 4, the state itself is checked here with composer.i, and the
                    // handler captures the whole DeviceState.
                    val changedState = composer.i(state)
                    val actions = second as SliderActions
                    val changed = changedState or composer.g(actions)
                    var onSelect = composer.M()
                    if (changed || onSelect === empty) {
                        onSelect = SelectionHandler(2, state, actions)
                        composer.k0(onSelect)
                    }
                    composer.q(false)
                    // The selected value is the state's current fanSpeed, and the power state goes
                    // in the same position where kind 2 passes true.
                    ChoiceControls.SingleChoiceGroup(options, fanSpeed, powerOn, onSelect as J5.c_2, null, composer, 0)
                }
            }

            6 -> {
                // Two dropdown menu entries sharing the menu state.
                val composer = composerArg as Z.I_2
                val flags = (changedArg as Number).toInt()
                if ((flags and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // The texts and icons for both entries are fixed values from MenuLambdas. Only
                    // the click handlers depend on the slots.
                    val firstText = MenuLambdas.firstText
                    composer.Z(-1633490746)
                    val held = first as J5.a_2
                    val changedHeld = composer.g(held)
                    var firstClick = composer.M()
                    // Both handlers capture the same menuState from third. That state is not part
                    // of either handler's key.
                    val menuState = third as Z.b0_2
                    if (changedHeld || firstClick === empty) {
                        // Builds the first handler from the held action in first, the menu state
                        // and the constant 1.
                        firstClick = DismissDialogAction(held, menuState, 1)
                        composer.k0(firstClick)
                    }
                    composer.q(false)
                    T.t_2.b(
                        firstText, firstClick as J5.a_2, null, MenuLambdas.firstIcon, false, null, null,
                        composer, 3078, 500,
                    )
                    val secondText = MenuLambdas.secondText
                    composer.Z(-1633490746)
                    val updater = second as PresetUpdater
                    // The second entry's updater is checked with composer.i, while the first
                    // entry's action is checked with composer.g.
                    val changedUpdater = composer.i(updater)
                    var secondClick = composer.M()
                    if (changedUpdater || secondClick === empty) {
                        secondClick = MenuAction(23, updater, menuState)
                        composer.k0(secondClick)
                    }
                    composer.q(false)
                    T.t_2.b(
                        secondText, secondClick as J5.a_2, null, MenuLambdas.secondIcon, false, null, null,
                        composer, 3078, 500,
                    )
                }
            }

            7 -> {
                // Theme options row and the dynamic color switch.
                val composer = composerArg as Z.I_2
                val flags = (changedArg as Number).toInt()
                if ((flags and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    val modifier = p0.n_2.a
                    // A full-width modifier (fraction 1.0f) is made for the theme options row.
                    // That row receives the settings and the edit callback from third.
                    val fullWidth = v.x0_2.c(modifier, 1.0f)
                    val onEdit = third as J5.c_2
                    val settings = first as AppSettings
                    M3.f_2.h(
                        fullWidth, 0.0f,
                        j0.e_2.e(-842701847, ThemeRowContent(settings, onEdit, 0), composer),
                        composer, 390,
                    )
                    v.c_2.h(composer, v.x0_2.d(modifier, 6))
                    // Icon is built once and cached.
                    var icon = a.a_2.c_3
                    if (icon == null) {
                        val builder = D0.f_2("Rounded.ColorLens", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fill = w0.T_2(w0.t_2.b)
                        val path = D0.I_2.e(12.0f, 3.0f)
                        path.d(-4.97f, 0.0f, -9.0f, 4.03f, -9.0f, 9.0f)
                        path.k(4.03f, 9.0f, 9.0f, 9.0f)
                        path.d(0.83f, 0.0f, 1.5f, -0.67f, 1.5f, -1.5f)
                        path.d(0.0f, -0.39f, -0.15f, -0.74f, -0.39f, -1.01f)
                        path.d(-0.23f, -0.26f, -0.38f, -0.61f, -0.38f, -0.99f)
                        path.d(0.0f, -0.83f, 0.67f, -1.5f, 1.5f, -1.5f)
                        path.g(16.0f, 16.0f)
                        path.d(2.76f, 0.0f, 5.0f, -2.24f, 5.0f, -5.0f)
                        path.d(0.0f, -4.42f, -4.03f, -8.0f, -9.0f, -8.0f)
                        path.b()
                        path.i(6.5f, 12.0f)
                        path.d(-0.83f, 0.0f, -1.5f, -0.67f, -1.5f, -1.5f)
                        path.j(5.67f, 9.0f, 6.5f, 9.0f)
                        path.j(8.0f, 9.67f, 8.0f, 10.5f)
                        path.j(7.33f, 12.0f, 6.5f, 12.0f)
                        path.b()
                        path.i(9.5f, 8.0f)
                        path.c(8.67f, 8.0f, 8.0f, 7.33f, 8.0f, 6.5f)
                        path.j(8.67f, 5.0f, 9.5f, 5.0f)
                        path.k(1.5f, 0.67f, 1.5f, 1.5f)
                        path.j(10.33f, 8.0f, 9.5f, 8.0f)
                        path.b()
                        path.i(14.5f, 8.0f)
                        path.d(-0.83f, 0.0f, -1.5f, -0.67f, -1.5f, -1.5f)
                        path.j(13.67f, 5.0f, 14.5f, 5.0f)
                        path.k(1.5f, 0.67f, 1.5f, 1.5f)
                        path.j(15.33f, 8.0f, 14.5f, 8.0f)
                        path.b()
                        path.i(17.5f, 12.0f)
                        path.d(-0.83f, 0.0f, -1.5f, -0.67f, -1.5f, -1.5f)
                        path.j(16.67f, 9.0f, 17.5f, 9.0f)
                        path.k(1.5f, 0.67f, 1.5f, 1.5f)
                        path.k(-0.67f, 1.5f, -1.5f, 1.5f)
                        path.b()
                        // Adds the finished path and its fill to the builder before builder.b()
                        // produces the icon.
                        D0.f_2.a(builder, path.b, fill, 14336)
                        icon = builder.b()
                        a.a_2.c_3 = icon
                    }
                    // The switch reflects settings.dynamicColor and reports changes to the
                    // callback in second.
                    SettingRows.SwitchRow(
                        icon, "Dynamic color", "Match your wallpaper (Android 12+)", settings.dynamicColor,
                        second as J5.c_2, composer, 432,
                    )
                }
            }

            8 -> {
                // Temperature unit info and the keep-screen-awake switch.
                val composer = composerArg as Z.I_2
                val flags = (changedArg as Number).toInt()
                if ((flags and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // first must be a String. It is joined with the suffix through c.a_2.k, so a
                    // first of "Celsius" is shown ahead of " · follows your unit's setting".
                    SettingRows.InfoRow(
                        ChoiceControls.thermostatIcon(), "Temperature unit",
                        c.a_2.k(StringBuilder(), first as String, " \u00b7 follows your unit's setting"),
                        composer, 48,
                    )
                    // Icon is built once and cached.
                    var icon = Q2.v_2.g_3
                    // Uses the same caching as kind 7, with Q2.v_2.g_3 as the store. The path is
                    // built only on the pass that finds it null.
                    if (icon == null) {
                        val builder = D0.f_2("Rounded.LightMode", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fill = w0.T_2(w0.t_2.b)
                        val path = D0.I_2.e(12.0f, 7.0f)
                        path.d(-2.76f, 0.0f, -5.0f, 2.24f, -5.0f, 5.0f)
                        path.k(2.24f, 5.0f, 5.0f, 5.0f)
                        path.k(5.0f, -2.24f, 5.0f, -5.0f)
                        path.j(14.76f, 7.0f, 12.0f, 7.0f)
                        path.g(12.0f, 7.0f)
                        path.b()
                        path.i(2.0f, 13.0f)
                        path.h(2.0f, 0.0f)
                        path.d(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                        path.k(-0.45f, -1.0f, -1.0f, -1.0f)
                        path.h(-2.0f, 0.0f)
                        path.d(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                        path.j(1.45f, 13.0f, 2.0f, 13.0f)
                        path.b()
                        path.i(20.0f, 13.0f)
                        path.h(2.0f, 0.0f)
                        path.d(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                        path.k(-0.45f, -1.0f, -1.0f, -1.0f)
                        path.h(-2.0f, 0.0f)
                        path.d(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                        path.j(19.45f, 13.0f, 20.0f, 13.0f)
                        path.b()
                        path.i(11.0f, 2.0f)
                        path.m(2.0f)
                        path.d(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                        path.k(1.0f, -0.45f, 1.0f, -1.0f)
                        path.l(2.0f)
                        path.d(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                        path.j(11.0f, 1.45f, 11.0f, 2.0f)
                        path.b()
                        path.i(11.0f, 20.0f)
                        path.m(2.0f)
                        path.d(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                        path.k(1.0f, -0.45f, 1.0f, -1.0f)
                        path.m(-2.0f)
                        path.d(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                        path.c(11.45f, 19.0f, 11.0f, 19.45f, 11.0f, 20.0f)
                        path.b()
                        path.i(5.99f, 4.58f)
                        path.d(-0.39f, -0.39f, -1.03f, -0.39f, -1.41f, 0.0f)
                        path.d(-0.39f, 0.39f, -0.39f, 1.03f, 0.0f, 1.41f)
                        path.h(1.06f, 1.06f)
                        path.d(0.39f, 0.39f, 1.03f, 0.39f, 1.41f, 0.0f)
                        path.k(0.39f, -1.03f, 0.0f, -1.41f)
                        path.g(5.99f, 4.58f)
                        path.b()
                        path.i(18.36f, 16.95f)
                        path.d(-0.39f, -0.39f, -1.03f, -0.39f, -1.41f, 0.0f)
                        path.d(-0.39f, 0.39f, -0.39f, 1.03f, 0.0f, 1.41f)
                        path.h(1.06f, 1.06f)
                        path.d(0.39f, 0.39f, 1.03f, 0.39f, 1.41f, 0.0f)
                        path.d(0.39f, -0.39f, 0.39f, -1.03f, 0.0f, -1.41f)
                        path.g(18.36f, 16.95f)
                        path.b()
                        path.i(19.42f, 5.99f)
                        path.d(0.39f, -0.39f, 0.39f, -1.03f, 0.0f, -1.41f)
                        path.d(-0.39f, -0.39f, -1.03f, -0.39f, -1.41f, 0.0f)
                        path.h(-1.06f, 1.06f)
                        path.d(-0.39f, 0.39f, -0.39f, 1.03f, 0.0f, 1.41f)
                        path.k(1.03f, 0.39f, 1.41f, 0.0f)
                        path.g(19.42f, 5.99f)
                        path.b()
                        path.i(7.05f, 18.36f)
                        path.d(0.39f, -0.39f, 0.39f, -1.03f, 0.0f, -1.41f)
                        path.d(-0.39f, -0.39f, -1.03f, -0.39f, -1.41f, 0.0f)
                        path.h(-1.06f, 1.06f)
                        path.d(-0.39f, 0.39f, -0.39f, 1.03f, 0.0f, 1.41f)
                        path.k(1.03f, 0.39f, 1.41f, 0.0f)
                        path.g(7.05f, 18.36f)
                        path.b()
                        D0.f_2.a(builder, path.b, fill, 14336)
                        icon = builder.b()
                        Q2.v_2.g_3 = icon
                    }
                    // third must be an AppSettings, which the kind 8 constructor places there. The
                    // switch shows keepScreenAwake, and second receives changes.
                    SettingRows.SwitchRow(
                        icon, "Keep screen awake", "While the control screen is open",
                        (third as AppSettings).keepScreenAwake, second as J5.c_2, composer, 432,
                    )
                }
            }

            else -> {
                // Widget title with an optional detail row.
                val composer = composerArg as Z.I_2
                // This branch reads no changed flags, so it never takes the composer.S() path and
                // always draws. first must be a WidgetSnap.
                val snap = first as WidgetSnap
                val name = snap.name
                val colors = (composer.k(V1.k_2.e) as c2.b_2).t
                val fontSize = f.b_2.m(15)
                // The title style uses the colors read through V1.k_2.e, a font size of 15 from
                // f.b_2.m and a weight of 500.
                val style = i2.f_2(colors, n1.o_2(fontSize), i2.b_2(500), 120)
                w5.A_2.c(name, null, style, 1, composer, 3072, 2)
                val title = second as String?
                if (title != null) {
                    val number = third as Int?
                    M3.f_2.f(
                        null, 0, 1,
                        j0.e_2.e(390399871, BadgeContent(12, number, title), composer),
                        composer, 3072, 3,
                    )
                }
            }
        }
        // Every branch returns this same value, so callers get no branch-specific result.
        return unit
    }
}
