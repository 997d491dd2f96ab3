/*
 * Bundles twelve composable bodies behind one three-argument function object and picks the body by
 * caseIndex, reading each body's inputs from the two capture fields. Each call gets a scope object
 * as p1, the composer as p2 and a change bitmask as p3. The bodies draw the rule time-window row,
 * empty states, segmented options, a refresh indicator, the backup heat switch, option chips, a
 * rule summary, a sync switch, a unit sheet and icon-with-text labels. Callers must pair caseIndex
 * with captures of the types that branch casts to, or the cast throws.
 */
package app.climate.ui4

import T.o3_2
import T.o4
import callbacks.SelectAction
import callbacks.StateAction
import app.climate.ui.StateSetter
import com.solnora.climate.auto.Rule
import components.Controls
import app.climate.ui4.x0_2
import helpers.UiHelpers
import images.Images
import model.Device
import model.FormState
import model.HomeState
import model.RefreshState
import model.UnitState
import rules.RuleVisuals
import schedules.ScheduleEmptyState
import segments.SegmentLabel
import settings.SwitchRow
import widget.IconText

/**
 * Casts of the captures to function types check only the function class, not its type arguments,
 * so a capture with wrong parameter types fails only when it is invoked.
 */
@Suppress("UNCHECKED_CAST")
class RuleSectionsLambda : (Any?, Any?, Any?) -> Any? {
    /**
     * Selects the branch in invoke. Values 0 to 11 each have their own branch, and any other value
     * falls to the final one, which expects an Int? icon and a String.
     */
    @JvmField
    val caseIndex: Int

    /**
     * Its meaning depends on caseIndex: a state holder in cases 0 and 6, a unit symbol String in
     * case 1, a Rule in case 8, a title String in case 10.
     */
    @JvmField
    val firstCapture: Any?

    @JvmField
    val secondCapture: Any?

    constructor(caseIndex: Int, firstCapture: Any?, secondCapture: Any?) {
        // The captures are stored unchanged, and nothing ties them to caseIndex, so a mismatch
        // surfaces as a ClassCastException in invoke.
        this.caseIndex = caseIndex
        this.firstCapture = firstCapture
        this.secondCapture = secondCapture
    }

    /**
     * Shortcut for the option-chip branch. It fixes caseIndex to 6 and stores the state as
     * firstCapture and the list as secondCapture, the order in which case 6 reads them.
     */
    constructor(options: List<*>, state: Z.b0_2) {
        this.caseIndex = 6
        this.secondCapture = options
        this.firstCapture = state
    }

    /**
     * Always returns Unit, so a branch's only effect is its calls on the composer. Each branch
     * first casts p1, which throws if the caller passed a scope of another type, even where that
     * scope is not used again.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // Holds the marker that composer.M() results are compared against to decide whether a
        // remembered callback must be built.
        val empty = Z.k_2.a
        val modifier = p0.n_2.a
        when (caseIndex) {
            0 -> {
                p1 as v.y_2
                val composer = p2 as Z.I_2
                val changed = (p3 as Number).toInt()
                // With changed = 16, 16 and 0x11 is 16, so if composer.B() also returns true the
                // branch only calls composer.S(). With changed = 17 the result is 17 and the row
                // is drawn.
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    val centerVertically = p0.b_2.t
                    val rowPolicy = v.s0_2.a(v.j_2.a, centerVertically, composer, 48)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.m()
                    val rowModifier = p0.a_2.c(composer, modifier)
                    val nodeFactory = Q0.f_2.b
                    // Emit the layout node: create it while inserting, reuse it otherwise.
                    composer.d0()
                    if (composer.S) {
                        composer.l(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    val setPolicy = Q0.f_2.f
                    // After the node is emitted, the policy, locals, key hash and modifier are
                    // applied in this fixed order, and the key-hash setter is followed by Z.q_2.z
                    // with setKeyHashBlock.
                    Z.q_2.D(setPolicy, composer, rowPolicy)
                    val setLocals = Q0.f_2.e
                    Z.q_2.D(setLocals, composer, localMap)
                    val setKeyHash = Q0.f_2.g
                    Z.q_2.D(setKeyHash, composer, keyHash)
                    val setKeyHashBlock = Q0.f_2.h
                    Z.q_2.z(composer, setKeyHashBlock)
                    val setModifier = Q0.f_2.d
                    Z.q_2.D(setModifier, composer, rowModifier)
                    val rowScope = v.v0_2.a
                    val ruleState = firstCapture as Z.b0_2
                    // The title follows whether the current Rule has a window: null gives "Any
                    // time of day", anything else gives "Only during these hours".
                    val title = if ((ruleState.value as Rule).window == null) "Any time of day"
                    else "Only during these hours"
                    val bodyStyle = (composer.k(T.S1_2.b) as T.O1_2).b.j
                    // The title gets rowScope.a(modifier, 1.0f, true) as its modifier, the same
                    // call the two time chips use below.
                    o4.b(title, rowScope.a(modifier, 1.0f, true), 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 131068)
                    val hasWindow = (ruleState.value as Rule).window != null
                    composer.Z(5004770)
                    val stateChanged = composer.g(ruleState)
                    var rememberedToggle = composer.M()
                    // The toggle callback is rebuilt and stored with composer.k0 when
                    // composer.g(ruleState) returns true or composer.M() returns the empty marker.
                    // Otherwise the stored StateSetter is reused.
                    if (stateChanged || rememberedToggle === empty) {
                        rememberedToggle = StateSetter(ruleState, 15)
                        composer.k0(rememberedToggle)
                    }
                    val onWindowToggle = rememberedToggle as (Any?) -> Any?
                    composer.q(false)
                    // The switch shows hasWindow and passes flips to the StateSetter built with
                    // code 15.
                    SettingSwitch.show(hasWindow, onWindowToggle, null, false, null, composer, 0, 28)
                    composer.q(true)
                    // The window is read again from ruleState.value rather than reusing hasWindow,
                    // and only a non-null window adds the second row of start and end chips.
                    val window = (ruleState.value as Rule).window
                    if (window != null) {
                        // Chips are spaced with v.j_2.g(10), while the outer row uses v.j_2.a.
                        val chipRowPolicy = v.s0_2.a(v.j_2.g(10), centerVertically, composer, 54)
                        val chipKeyHash = composer.T.hashCode()
                        val chipLocalMap = composer.m()
                        val chipRowModifier = p0.a_2.c(composer, modifier)
                        composer.d0()
                        if (composer.S) {
                            composer.l(nodeFactory)
                        } else {
                            composer.n0()
                        }
                        Z.q_2.D(setPolicy, composer, chipRowPolicy)
                        Z.q_2.D(setLocals, composer, chipLocalMap)
                        // D0.I_2.q takes the key hash together with both key-hash setters in one
                        // call, where the outer row made the D and z calls separately.
                        D0.I_2.q(chipKeyHash, composer, setKeyHash, composer, setKeyHashBlock)
                        Z.q_2.D(setModifier, composer, chipRowModifier)
                        composer.Z(5004770)
                        var rememberedStart = composer.M()
                        val windowState = secondCapture as Z.b0_2
                        // Unlike the toggle, the start and end callbacks are built only when the
                        // stored value is the empty marker, with no state-change check. Both wrap
                        // the same windowState and differ only by code: 26 for start, 27 for end.
                        if (rememberedStart === empty) {
                            rememberedStart = StateAction(windowState, 26)
                            composer.k0(rememberedStart)
                        }
                        val onStartClick = rememberedStart as () -> Any?
                        composer.q(false)
                        // The chip label is a WindowStartLabel over this window, wrapped by
                        // j0.e_2.e under its own fixed key, distinct from the end chip's.
                        TimeChip.show(onStartClick, rowScope.a(modifier, 1.0f, true), false, null, null, null, null,
                            j0.e_2.e(1537277999, WindowStartLabel(window), composer), composer, 805306374, 508)
                        // A lone en dash sits between the chips and, unlike the chips, gets no
                        // rowScope.a modifier.
                        o4.b("\u2013", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                        composer.Z(5004770)
                        var rememberedEnd = composer.M()
                        if (rememberedEnd === empty) {
                            rememberedEnd = StateAction(windowState, 27)
                            composer.k0(rememberedEnd)
                        }
                        val onEndClick = rememberedEnd as () -> Any?
                        composer.q(false)
                        TimeChip.show(onEndClick, rowScope.a(modifier, 1.0f, true), false, null, null, null, null,
                            j0.e_2.e(-571431912, WindowEndLabel(window), composer), composer, 805306374, 508)
                        composer.q(true)
                    }
                }
            }

            // Empty state for the rule list. The unit symbol from firstCapture is spliced into the
            // sample text, so "°F" yields "above 80°F outside, set Cool 72°F", and the button runs
            // secondCapture.
            1 -> {
                p1 as x.c_2
                val composer = p2 as Z.I_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    val icon = RuleVisuals.icon()
                    val unitSymbol = firstCapture as String
                    IconEmptyState.show(icon, "No rules yet",
                        "For example: when it's above 80$unitSymbol outside, set Cool 72$unitSymbol. You get a notification each time a rule runs.",
                        "New rule", secondCapture as () -> Any?, composer, 3120, 0)
                }
            }

            // Lays out a row spaced by v.h_2(6, true, alignment), then runs the two captured
            // content blocks in order, firstCapture before secondCapture, each given the composer
            // and 0.
            2 -> {
                p1 as v.u0_2
                val composer = p2 as Z.I_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    val centerVertically = p0.b_2.t
                    val alignment = l4.h_2(12)
                    val rowPolicy = v.s0_2.a(v.h_2(6, true, alignment), centerVertically, composer, 54)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.m()
                    val rowModifier = p0.a_2.c(composer, modifier)
                    val nodeFactory = Q0.f_2.b
                    composer.d0()
                    if (composer.S) {
                        composer.l(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    Z.q_2.D(Q0.f_2.f, composer, rowPolicy)
                    Z.q_2.D(Q0.f_2.e, composer, localMap)
                    Z.q_2.D(Q0.f_2.g, composer, keyHash)
                    Z.q_2.z(composer, Q0.f_2.h)
                    Z.q_2.D(Q0.f_2.d, composer, rowModifier)
                    (firstCapture as j0.d_2).invoke(composer, 0)
                    (secondCapture as j0.d_2).invoke(composer, 0)
                    composer.q(true)
                }
            }

            3 -> {
                val rowScope = p1 as x0_2
                val composer = p2 as Z.I_2
                var changed = (p3 as Number).toInt()
                // When the bits of 6 are clear, the scope bits are filled in: 4 if
                // composer.g(rowScope) is true, else 2. For changed = 0 and a true check, changed
                // becomes 4, and since 4 and 0x13 is 0 the segments are drawn. changed = 18 is
                // left as it is, 18 and 0x13 is 18, so composer.B() decides.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.g(rowScope)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && composer.B()) {
                    composer.S()
                } else {
                    var index = 0
                    // Draws one segment per SegmentOption entry. index counts from 0 and is passed
                    // to o3_2.b with the entry count, so three entries give 0 of 3, 1 of 3 and 2
                    // of 3.
                    for (option in SegmentOption.entries) {
                        // Only the option equal to firstCapture is marked selected.
                        val selected = option == (firstCapture as SegmentOption)
                        composer.Z(-1633490746)
                        val onSelect = secondCapture as (Any?) -> Any?
                        val invalid = composer.g(onSelect) or composer.e(option.ordinal)
                        // The non-short-circuit or above runs both composer.g and composer.e on
                        // every pass. If either returns true, or nothing is stored yet, a new
                        // SelectAction over onSelect and this option replaces the stored click.
                        var rememberedClick = composer.M()
                        if (invalid || rememberedClick === empty) {
                            rememberedClick = SelectAction(19, onSelect, option)
                            composer.k0(rememberedClick)
                        }
                        val onClick = rememberedClick as () -> Any?
                        composer.q(false)
                        // Only the bits of changed masked with 0xe are forwarded alongside the
                        // scope.
                        M3.f_2.g(rowScope, selected, onClick, o3_2.b(index, SegmentOption.entries.size, null, composer, 4), null, false, null, null,
                            j0.e_2.e(1750151877, SegmentLabel(option, 2), composer), composer, changed and 0xe, 504)
                        index++
                    }
                }
            }

            4 -> {
                val boxScope = p1 as v.s_2
                val composer = p2 as Z.I_2
                val changed = (p3 as Number).toInt()
                // Repeats the segment branch's scope-bit fill inline, without saving the updated
                // value.
                if (((if ((changed and 6) == 0) changed or (if (composer.g(boxScope)) 4 else 2) else changed) and 0x13) == 18 && composer.B()) {
                    composer.S()
                } else {
                    val indicatorDefaults = X.h_2.a
                    // The indicator takes isRefreshing from the RefreshState in secondCapture and
                    // is placed through boxScope.a with p0.b_2.b. firstCapture is passed first,
                    // cast to X.t_2.
                    val refreshing = (secondCapture as RefreshState).isRefreshing
                    val indicatorModifier = boxScope.a(modifier, p0.b_2.b)
                    indicatorDefaults.b(firstCapture as X.t_2, refreshing, indicatorModifier, 0L, 0L, 0.0f, 0.0f, composer, 0)
                }
            }

            5 -> {
                p1 as v.y_2
                val composer = p2 as Z.I_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    val centerVertically = p0.b_2.t
                    // paddedModifier starts from p0.n_2.a rather than the local modifier, with 4
                    // as its first amount.
                    val paddedModifier = v.c_2.B(p0.n_2.a, 4, 0.0f, 0.0f, 0.0f, 14)
                    val rowPolicy = v.s0_2.a(v.j_2.a, centerVertically, composer, 48)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.m()
                    val rowModifier = p0.a_2.c(composer, paddedModifier)
                    val nodeFactory = Q0.f_2.b
                    composer.d0()
                    if (composer.S) {
                        composer.l(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    Z.q_2.D(Q0.f_2.f, composer, rowPolicy)
                    Z.q_2.D(Q0.f_2.e, composer, localMap)
                    Z.q_2.D(Q0.f_2.g, composer, keyHash)
                    Z.q_2.z(composer, Q0.f_2.h)
                    Z.q_2.D(Q0.f_2.d, composer, rowModifier)
                    if (!(1.0f > 0.0)) {
                        w.a_2.a("invalid weight; must be greater than zero")
                    }
                    o4.b("Use backup heat only", v.f0_2(1.0f, true), 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.k(T.S1_2.b) as T.O1_2).b.j, composer, 6, 0, 131068)
                    val unitState = firstCapture as UnitState
                    // The backup-heat flag is looked up under the "emerheatstatus" key of the
                    // unit's values, and a null result shows the switch off.
                    val emergencyHeat = UiHelpers.flag("emerheatstatus", unitState.values)
                    val checked = emergencyHeat ?: false
                    val actions = secondCapture as UnitActions
                    // The switch is enabled only when isControllable() is true, and changes go to
                    // the actions' onEmergencyHeatChange.
                    val controllable = unitState.isControllable()
                    SettingSwitch.show(checked, actions.onEmergencyHeatChange, null, controllable, null, composer, 0, 20)
                    composer.q(true)
                }
            }

            6 -> {
                p1 as v.y_2
                val composer = p2 as Z.I_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // Each option becomes a Pair of its Int value and a label from
                    // RuleVisuals.optionLabel, which also receives the full list. Values go
                    // through Number.toInt(), so a Double 2.7 becomes 2, and a non-Number element
                    // throws.
                    val options = secondCapture as List<*>
                    val chips = options.map {
                        val value = (it as Number).toInt()
                        Pair(value, RuleVisuals.optionLabel(value, options))
                    }
                    val formState = firstCapture as Z.b0_2
                    val selection = (formState.value as FormState).selection
                    // The selection callback follows the toggle pattern: it is rebuilt with
                    // StateSetter code 21 when formState changes or nothing is stored.
                    composer.Z(5004770)
                    val stateChanged = composer.g(formState)
                    var rememberedSelect = composer.M()
                    if (stateChanged || rememberedSelect === empty) {
                        rememberedSelect = StateSetter(formState, 21)
                        composer.k0(rememberedSelect)
                    }
                    val onSelect = rememberedSelect as (Any?) -> Any?
                    composer.q(false)
                    // chipRow receives the current selection and true alongside the chips.
                    Controls.chipRow(chips, selection, true, onSelect, null, composer, 384)
                }
            }

            7 -> {
                p1 as x.c_2
                val composer = p2 as Z.I_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    val icon = UiHelpers.scheduleIcon()
                    // Only the first unit in HomeState.units names the device. An empty list gives
                    // null, and the text falls back to "your unit".
                    val device = ((firstCapture as HomeState).units as List<*>).firstOrNull() as Device?
                    ScheduleEmptyState.show(icon, "No schedules yet",
                        "Turn ${if (device != null) device.name else "your unit"} on before you wake up, or off when you leave.",
                        "New schedule", secondCapture as () -> Any?, composer, 3120)
                }
            }

            8 -> {
                p1 as v.y_2
                val composer = p2 as Z.I_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // The condition and action labels are both formatted with the RulesState
                    // temperature unit.
                    val rulesState = secondCapture as RulesState
                    val temperatureUnit = rulesState.temperatureUnit
                    val rule = firstCapture as Rule
                    val condition = rule.conditionLabel(temperatureUnit)
                    val theme = T.S1_2.b
                    val conditionStyle = (composer.k(theme) as T.O1_2).b.h
                    val conditionColor: Long
                    // Enabled rules colour the condition with the theme's a.q and disabled ones
                    // with a.s. Each branch opens its own composer.Z key before the shared
                    // composer.q(false).
                    if (rule.enabled) {
                        composer.Z(1446333471)
                        conditionColor = (composer.k(theme) as T.O1_2).a.q
                    } else {
                        composer.Z(1446334790)
                        conditionColor = (composer.k(theme) as T.O1_2).a.s
                    }
                    composer.q(false)
                    o4.b(condition, null, conditionColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, conditionStyle, composer, 0, 0, 131066)
                    // The action line is prefixed with an arrow and drawn in Controls.mutedColor.
                    val action = "\u2192 ${rule.actionLabel(rulesState.temperatureUnit)}"
                    val actionStyle = (composer.k(theme) as T.O1_2).b.k
                    o4.b(action, null, Controls.mutedColor(composer), 0L, null, 0L, null, 0L, 0, false, 0, 0, actionStyle, composer, 0, 0, 131066)
                    val window = rule.window
                    // A window yields "Only " plus its label(), and a null window yields "Any
                    // time". This line always uses a.s, whether or not the rule is enabled.
                    val windowLabel = window?.let { "Only ${it.label()}" } ?: "Any time"
                    val windowStyle = (composer.k(theme) as T.O1_2).b.l
                    o4.b(windowLabel, null, (composer.k(theme) as T.O1_2).a.s, 0L, null, 0L, null, 0L, 0, false, 0, 0, windowStyle, composer, 0, 0,
                        131066)
                }
            }

            9 -> {
                p1 as v.y_2
                val composer = p2 as Z.I_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    val icon = Images.syncIcon()
                    // The subtitle appends syncState.status after a middle dot. The switch shows
                    // syncState.enabled and reports changes to secondCapture.
                    val syncState = firstCapture as SyncState
                    SwitchRow.show(icon, "Sync across devices",
                        "Filter hours and Learning, shared by your phones on this Daikin account \u00b7 "
                                + syncState.status, syncState.enabled, secondCapture as (Any?) -> Any?, composer, 48)
                }
            }

            10 -> {
                p1 as v.y_2
                val composer = p2 as Z.I_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // The column's modifier wraps v.c_2.z(modifier, 24, ...) inside v.c_2.B(...,
                    // 32, 7). The column then shows the title from firstCapture, a spacer of 12
                    // and UnitDetails for the UnitState.
                    val sheetModifier = v.c_2.B(v.c_2.z(modifier, 24, 0.0f, 2), 0.0f, 0.0f, 0.0f, 32, 7)
                    val columnPolicy = v.v_2.a(v.j_2.c, p0.b_2.v, composer, 0)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.m()
                    val columnModifier = p0.a_2.c(composer, sheetModifier)
                    val nodeFactory = Q0.f_2.b
                    composer.d0()
                    if (composer.S) {
                        composer.l(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    Z.q_2.D(Q0.f_2.f, composer, columnPolicy)
                    Z.q_2.D(Q0.f_2.e, composer, localMap)
                    Z.q_2.D(Q0.f_2.g, composer, keyHash)
                    Z.q_2.z(composer, Q0.f_2.h)
                    Z.q_2.D(Q0.f_2.d, composer, columnModifier)
                    val titleStyle = (composer.k(T.S1_2.b) as T.O1_2).b.f
                    o4.b(firstCapture as String, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131070)
                    v.c_2.h(composer, v.x0_2.d(modifier, 12))
                    UnitDetails.show(secondCapture as UnitState, composer, 0)
                    composer.q(true)
                }
            }

            11 -> {
                p1 as d2.r_2
                val composer = p2 as Z.I_2
                composer.Z(-2036117986)
                // Icon-and-text label coloured by secondCapture. When an icon is present it is
                // tinted with that colour, drawn at 14 and followed by a spacer of 5. The text
                // uses the same colour at size 12 with i2.b_2(500).
                val item = firstCapture as IconText
                val icon = item.icon
                val color = secondCapture as j2.a_2
                // A null icon skips both the image and the spacer, so only the text is drawn.
                if (icon != null) {
                    val iconRes: Int = icon
                    val provider = V1.a_2(iconRes)
                    val tint = V1.g_2(V1.v_2(color))
                    Images.image(provider, null, P2.I_2.D(14), 0, tint, composer, 32816, 8)
                    UiHelpers.spacer(P2.I_2.I(5), composer, 0)
                }
                composer.q(false)
                val fontSize = f.b_2.m(12)
                val textStyle = i2.f_2(color, n1.o_2(fontSize), i2.b_2(500), 120)
                w5.A_2.c(item.text, null, textStyle, 1, composer, 3072, 2)
            }

            else -> {
                // Fallback for any other caseIndex: firstCapture is an optional icon resource and
                // secondCapture the text. The icon tint and the text colour both come from the v
                // field of the value read for V1.k_2.e, and the icon uses size 13 with a spacer of
                // 4.
                p1 as d2.r_2
                val composer = p2 as Z.I_2
                composer.Z(1512122059)
                val icon = firstCapture as Int?
                if (icon != null) {
                    val iconRes: Int = icon
                    val provider = V1.a_2(iconRes)
                    val iconColor = (composer.k(V1.k_2.e) as c2.b_2).v
                    val tint = V1.g_2(V1.v_2(iconColor))
                    Images.image(provider, null, P2.I_2.D(13), 0, tint, composer, 32816, 8)
                    UiHelpers.spacer(P2.I_2.I(4), composer, 0)
                }
                composer.q(false)
                val textColor = (composer.k(V1.k_2.e) as c2.b_2).v
                val fontSize = f.b_2.m(12)
                val textStyle = i2.f_2(textColor, n1.o_2(fontSize), null, 124)
                w5.A_2.c(secondCapture as String, null, textStyle, 1, composer, 3072, 2)
            }
        }
        // Every branch ends here, so callers get Unit whatever was drawn.
        return Unit
    }
}
