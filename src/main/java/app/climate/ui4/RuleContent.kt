/*
 * Supplies the segmented buttons, chips, switch, text field and day toggles of the rule and
 * schedule editors, with one body per variant. Each body reads the current value from state while
 * drawing and gives every control a callback object built with an action code, so writes go back
 * through state and not through this class. Callbacks are cached between calls. Each one is
 * rebuilt only when a check on state, or on a per-item value it captures, returns true, or when
 * its slot still holds the Z.k_2.a marker. Variants 0, 1 and 6 need a receiver that can be cast to
 * e5.x0_2, and the others ignore the receiver.
 */
package app.climate.ui4

import com.solnora.climate.auto.FanLevel
import com.solnora.climate.auto.Rule
import common.LabelContent
import editor.RuleAction
import editor.ScheduleUpdate
import editor.SelectionAction
import model.ScheduleDraft

/**
 * Content lambdas of the rule and schedule editors; [variant] picks which one runs.
 * Variants 0, 1 and 2 read the [Rule] held in [state], the others the [ScheduleDraft].
 */
class RuleContent(
    @JvmField val state: Z.b0_2,
    @JvmField val variant: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(
        receiver: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        // base is the starting modifier value. Variants 3, 4, 5 and the fallback pass it to the
        // v.x0_2 calls and to p0.a_2.c.
        val base = p0.n_2.a
        // empty is the marker that every callback check compares with; finding it in the slot
        // forces the callback to be built.
        val empty = Z.k_2.a
        val composer = composerArg as Z.I_2
        val changed = (changedArg as Number).toInt()
        when (variant) {
            0 -> {
                val scope = receiver as e5.x0_2
                var rowChanged = changed
                // When bits 1 and 2 of changed are both clear, one of them is set from
                // composer.g(scope): 4 if it returns true, otherwise 2. For example, changed 16
                // with g false gives 18, and 18 and 0x13 is 18, so the short branch is possible.
                // With g true it gives 20, and 20 and 0x13 is 16, so the body always runs.
                if ((rowChanged and 6) == 0) {
                    rowChanged = rowChanged or (if (composer.g(scope)) 4 else 2)
                }
                if ((rowChanged and 0x13) == 18 && composer.B()) {
                    composer.S()
                } else {
                    // Each segment reads state separately, so exactly one of them is selected: the
                    // first when above is true, the second when it is false.
                    val above = (state.value as Rule).above
                    composer.Z(5004770)
                    val aboveInvalid = composer.g(state)
                    var onAbove = composer.M()
                    if (aboveInvalid || onAbove === empty) {
                        // Codes 21 and 22 tell the two segments' RuleAction callbacks apart; both
                        // callbacks share the same state.
                        onAbove = RuleAction(state, 21)
                        composer.k0(onAbove)
                    }
                    composer.q(false)
                    // T.o3_2.b gets index 0 of a count of 2 here and index 1 of 2 for the second
                    // segment. Only that index differs between the two shapes.
                    val firstShape = T.o3_2.b(0, 2, null, composer, 4)
                    // Only bits 1 to 3 of rowChanged are passed on to each segment; the higher
                    // bits of changed are dropped.
                    val segmentChanged = rowChanged and 0xe
                    M3.f_2.g(
                        scope, above, onAbove as Function0<*>, firstShape, null, false, null, null,
                        RuleSingletons.aboveLabel, composer, segmentChanged, 504,
                    )
                    val below = !(state.value as Rule).above
                    composer.Z(5004770)
                    val belowInvalid = composer.g(state)
                    var onBelow = composer.M()
                    if (belowInvalid || onBelow === empty) {
                        onBelow = RuleAction(state, 22)
                        composer.k0(onBelow)
                    }
                    composer.q(false)
                    M3.f_2.g(
                        scope, below, onBelow as Function0<*>, T.o3_2.b(1, 2, null, composer, 4), null, false, null,
                        null, RuleSingletons.belowLabel, composer, segmentChanged, 504,
                    )
                }
            }
            1 -> {
                val scope = receiver as e5.x0_2
                var rowChanged = changed
                if ((rowChanged and 6) == 0) {
                    rowChanged = rowChanged or (if (composer.g(scope)) 4 else 2)
                }
                if ((rowChanged and 0x13) == 18 && composer.B()) {
                    composer.S()
                } else {
                    // Only mode values 2 and 3 select a segment, so any other mode leaves both
                    // segments unselected.
                    val mode = (state.value as Rule).mode
                    val firstSelected = mode == 2
                    composer.Z(5004770)
                    val firstInvalid = composer.g(state)
                    var onFirst = composer.M()
                    if (firstInvalid || onFirst === empty) {
                        onFirst = RuleAction(state, 23)
                        composer.k0(onFirst)
                    }
                    composer.q(false)
                    val firstShape = T.o3_2.b(0, 2, null, composer, 4)
                    // These flags are shared by both segments below. Unlike variant 0, they add
                    // 0x30000000, and each segment also gets an icon.
                    val segmentChanged = (rowChanged and 0xe) or 0x30000000
                    M3.f_2.g(
                        scope, firstSelected, onFirst as Function0<*>, firstShape, null, false, null,
                        RuleSingletons.firstModeIcon, RuleSingletons.firstModeLabel, composer, segmentChanged, 248,
                    )
                    val secondSelected = (state.value as Rule).mode == 3
                    composer.Z(5004770)
                    val secondInvalid = composer.g(state)
                    var onSecond = composer.M()
                    if (secondInvalid || onSecond === empty) {
                        onSecond = RuleAction(state, 24)
                        composer.k0(onSecond)
                    }
                    composer.q(false)
                    M3.f_2.g(
                        scope, secondSelected, onSecond as Function0<*>, T.o3_2.b(1, 2, null, composer, 4), null,
                        false, null, RuleSingletons.secondModeIcon, RuleSingletons.secondModeLabel, composer,
                        segmentChanged, 248,
                    )
                }
            }
            2 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // The leading chip stands for no fan level and is selected only when fan is
                    // null.
                    val noFan = (state.value as Rule).fan == null
                    composer.Z(5004770)
                    val noFanInvalid = composer.g(state)
                    var onNoFan = composer.M()
                    if (noFanInvalid || onNoFan === empty) {
                        onNoFan = RuleAction(state, 25)
                        composer.k0(onNoFan)
                    }
                    composer.q(false)
                    T.x0_2.b(
                        noFan, onNoFan as Function0<*>, RuleSingletons.anyFanLabel, null, false, null, null, null,
                        null, null, null, composer, 384, 16376,
                    )
                    // There is one chip per FanLevel entry, in declaration order. A null fan
                    // equals no level, so the no-fan chip and a level chip are never selected
                    // together.
                    for (level in FanLevel.entries) {
                        val selected = (state.value as Rule).fan == level
                        composer.Z(-1633490746)
                        // The callback is rebuilt when the check on state or on the level's
                        // ordinal returns true. This way the SelectionAction with code 18 captures
                        // the level drawn in this pass.
                        val levelInvalid = composer.g(state) or composer.e(level.ordinal)
                        var onLevel = composer.M()
                        if (levelInvalid || onLevel === empty) {
                            onLevel = SelectionAction(18, level, state)
                            composer.k0(onLevel)
                        }
                        composer.q(false)
                        T.x0_2.b(
                            selected, onLevel as Function0<*>,
                            j0.e_2.e(-721453350, LabelContent(level, 1), composer), null, false, null, null,
                            null, null, null, null, composer, 384, 16376,
                        )
                    }
                }
            }
            3 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // Row holding the label and the switch, laid out inline.
                    val alignment = p0.b_2.t
                    // The row setup follows the same sequence as in variant 4. A measure policy,
                    // the composer's local map, the hash of composer.T and a modifier derived from
                    // base are each passed to Z.q_2.D before any child is emitted.
                    // composer.q(true) follows the last child.
                    val measurePolicy = v.s0_2.a(v.j_2.a, alignment, composer, 48)
                    val compoundHash = composer.T.hashCode()
                    val localMap = composer.m()
                    val modifier = p0.a_2.c(composer, base)
                    val factory = Q0.f_2.b
                    composer.d0()
                    // composer.S decides between composer.l with the factory and composer.n0. In
                    // both cases the Z.q_2 calls follow.
                    if (composer.S) {
                        composer.l(factory)
                    } else {
                        composer.n0()
                    }
                    Z.q_2.D(Q0.f_2.f, composer, measurePolicy)
                    Z.q_2.D(Q0.f_2.e, composer, localMap)
                    Z.q_2.D(Q0.f_2.g, composer, compoundHash)
                    Z.q_2.z(composer, Q0.f_2.h)
                    Z.q_2.D(Q0.f_2.d, composer, modifier)
                    if (!(1.0f > 0.0)) {
                        w.a_2.a("invalid weight; must be greater than zero")
                    }
                    T.o4.b(
                        "Run this schedule", v.f0_2(1.0f, true), 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 6, 0, 262140,
                    )
                    // Unlike the button callbacks, the switch and text field callbacks are cast to
                    // Function1; they are ScheduleUpdate instances built with codes 19 and 20.
                    val enabled = (state.value as ScheduleDraft).enabled
                    composer.Z(5004770)
                    val enabledInvalid = composer.g(state)
                    var onEnabledChange = composer.M()
                    if (enabledInvalid || onEnabledChange === empty) {
                        onEnabledChange = ScheduleUpdate(state, 19)
                        composer.k0(onEnabledChange)
                    }
                    composer.q(false)
                    SwitchControl.render(enabled, onEnabledChange as Function1<*, *>, null, false, null, composer, 0, 28)
                    composer.q(true)
                }
            }
            4 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // Row of day toggles, laid out inline.
                    val arrangement = v.j_2.f
                    val rowModifier = v.x0_2.c(base, 1.0f)
                    val measurePolicy = v.s0_2.a(arrangement, p0.b_2.s, composer, 6)
                    val compoundHash = composer.T.hashCode()
                    val localMap = composer.m()
                    val modifier = p0.a_2.c(composer, rowModifier)
                    val factory = Q0.f_2.b
                    composer.d0()
                    if (composer.S) {
                        composer.l(factory)
                    } else {
                        composer.n0()
                    }
                    Z.q_2.D(Q0.f_2.f, composer, measurePolicy)
                    Z.q_2.D(Q0.f_2.e, composer, localMap)
                    Z.q_2.D(Q0.f_2.g, composer, compoundHash)
                    Z.q_2.z(composer, Q0.f_2.h)
                    Z.q_2.D(Q0.f_2.d, composer, modifier)
                    // This Z call pairs with the q(false) after the loop. Each per-day Z call
                    // pairs with the q(false) after its callback check.
                    composer.Z(741929635)
                    // Days are drawn as 1 through 6 and then 0, so 0 comes last. A toggle is
                    // checked when the ScheduleDraft's days contain that number.
                    for (day in listOf(1, 2, 3, 4, 5, 6, 0)) {
                        val checked = (state.value as ScheduleDraft).days.contains(day)
                        composer.Z(-1746271574)
                        // DayToggle captures checked and day, so it is rebuilt when the check on
                        // state, checked or day returns true. A cached one would otherwise keep
                        // the old checked value.
                        val dayInvalid = composer.g(state) or composer.h(checked) or composer.e(day)
                        var onToggle = composer.M()
                        if (dayInvalid || onToggle === empty) {
                            onToggle = DayToggle(checked, day, state)
                            composer.k0(onToggle)
                        }
                        composer.q(false)
                        T.z_2.g(
                            checked, onToggle as Function1<*, *>, v.x0_2.h(base, 42f), false, null, null,
                            j0.e_2.e(1529697136, DayLabelContent(day, 2), composer), composer, 12583296,
                        )
                    }
                    composer.q(false)
                    // This q(true) follows the loop's closing q(false), in the same place as the
                    // single q(true) at the end of variant 3.
                    composer.q(true)
                }
            }
            5 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // The text field shows the draft's label and reports edits through the
                    // ScheduleUpdate with code 20. It fills the width given to v.x0_2.c with 1.0f
                    // and uses the 14f shape.
                    val label = (state.value as ScheduleDraft).label
                    val modifier = v.x0_2.c(base, 1.0f)
                    val shape = C.g_2.a(14f)
                    composer.Z(5004770)
                    val labelInvalid = composer.g(state)
                    var onLabelChange = composer.M()
                    if (labelInvalid || onLabelChange === empty) {
                        onLabelChange = ScheduleUpdate(state, 20)
                        composer.k0(onLabelChange)
                    }
                    composer.q(false)
                    T.J2_2.a(
                        label, onLabelChange as Function1<*, *>, modifier, false, null, null, null, null, null, null,
                        null, true, 0, 0, shape, null, composer, 384, 12582912, 6160376,
                    )
                }
            }
            6 -> {
                val scope = receiver as e5.x0_2
                var rowChanged = changed
                if ((rowChanged and 6) == 0) {
                    rowChanged = rowChanged or (if (composer.g(scope)) 4 else 2)
                }
                if ((rowChanged and 0x13) == 18 && composer.B()) {
                    composer.S()
                } else {
                    // This is the same two-segment pattern as variant 0, but driven by the
                    // ScheduleDraft's firstOptionSelected instead of the Rule's above flag, with
                    // ScheduleAction codes 12 and 13.
                    val firstSelected = (state.value as ScheduleDraft).firstOptionSelected
                    composer.Z(5004770)
                    val firstInvalid = composer.g(state)
                    var onFirst = composer.M()
                    if (firstInvalid || onFirst === empty) {
                        onFirst = ScheduleAction(state, 12)
                        composer.k0(onFirst)
                    }
                    composer.q(false)
                    val firstShape = T.o3_2.b(0, 2, null, composer, 4)
                    val segmentChanged = rowChanged and 0xe
                    M3.f_2.g(
                        scope, firstSelected, onFirst as Function0<*>, firstShape, null, false, null, null,
                        ScheduleSingletons.firstOptionLabel, composer, segmentChanged, 504,
                    )
                    val secondSelected = !(state.value as ScheduleDraft).firstOptionSelected
                    composer.Z(5004770)
                    val secondInvalid = composer.g(state)
                    var onSecond = composer.M()
                    if (secondInvalid || onSecond === empty) {
                        onSecond = ScheduleAction(state, 13)
                        composer.k0(onSecond)
                    }
                    composer.q(false)
                    M3.f_2.g(
                        scope, secondSelected, onSecond as Function0<*>, T.o3_2.b(1, 2, null, composer, 4), null,
                        false, null, null, ScheduleSingletons.secondOptionLabel, composer, segmentChanged, 504,
                    )
                }
            }
            else -> {
                // Any variant not matched above, including negative ones, draws variant 6 of this
                // class through M3.f_2.h with the same state.
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    M3.f_2.h(
                        v.x0_2.c(base, 1.0f), 0.0f, j0.e_2.e(802291114, RuleContent(state, 6), composer),
                        composer, 390,
                    )
                }
            }
        }
        return Unit
    }
}
