/*
 * Builds the automation settings panel as a column of sections. First comes a Boost-length row
 * that opens a dialog through a StateGetter, then the leave reminder with its switch and
 * home-location line, then the filter hours with an X2_2.b element, a "Remind every" button with
 * its RemindEveryMenu, and a filter button. An exact-timing row follows only while state.rulesOn
 * is false. Every shown value is read from the AutoSettingsState snapshot, and every action goes
 * either to an AutoSettingsActions callback or to a StateGetter built around dialogState or
 * enabledState. The whole tree is emitted in one pass of b, so the open and close calls on the
 * composer must stay in the nested order used for each row, column and box.
 */
package app.climate.ui4

import T.X2_2
import T.o4
import app.climate.settings.AutoSettingsLambda
import app.climate.ui.StateGetter
import com.solnora.climate.auto.BoostLength

/**
 * Holds the action callbacks, the state snapshot and two holders. dialogState is only reached
 * through StateGetter code 18, while enabledState is both read directly for the menu flag and
 * wrapped with codes 19 and 20.
 */
class BoostSettingsScreen(
        @JvmField val viewModel: AutoSettingsActions,
        @JvmField val state: AutoSettingsState,
        @JvmField val dialogState: Z.b0_2,
        @JvmField val enabledState: Z.b0_2,
) : J5.f_2<Any?, Any?, Any?, Any?> {
    /**
     * Each argument is cast before anything is drawn, so a scope that is not v.y_2, a composer
     * that is not Z.I_2 or a non-Number flag throws ClassCastException here.
     */
    override fun b(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val columnScope = scope as v.y_2
        val composer = composerArg as Z.I_2
        // Only the 0x11 bits are tested below. With i = 16 the masked value is 16 and skipping
        // depends on B(); with i = 17 or i = 0 it is 17 or 0, and the full body runs.
        val i = (changedArg as Number).toInt()
        // Nothing changed and the composer may skip this group
        if ((i and 0x11) == 16 && composer.B()) {
            // On this path only S() is called; nothing from state or viewModel is read.
            composer.S()
        } else {
            // Every row, divider and indicator modifier below is derived from this base; fullWidth
            // applies v.x0_2.c with 1.0f to it.
            val modifier = p0.n_2.a
            val fullWidth = v.x0_2.c(modifier, 1.0f)
            composer.Z(5004770)
            var openDialogSlot = composer.M()
            val empty = Z.k_2.a
            // The slot value is compared by identity with the sentinel Z.k_2.a, and only then is a
            // new StateGetter built and stored through k0. A reused slot keeps the dialogState it
            // was created with, because nothing but the sentinel check triggers a rebuild.
            if (openDialogSlot === empty) {
                openDialogSlot = StateGetter(dialogState, 18)
                composer.k0(openDialogSlot)
            }
            val openDialog = openDialogSlot as J5.a_2
            composer.q(false)
            // openDialog is attached to the whole row's modifier chain built from fullWidth, not
            // to the trailing arrow icon alone.
            val clickableRow = o.z_2.h(fullWidth, false, null, openDialog, 15)
            // This one 6f value feeds every v.c_2.z call in the method, for rows, dividers and the
            // X2_2.b modifier, so changing it moves all of them together.
            val rowPadding = 6f
            val boostRowModifier = v.c_2.z(clickableRow, 0.0f, rowPadding, 1)
            val centerVertically = p0.b_2.t
            val arrangementStart = v.j_2.a
            val boostRowPolicy = v.s0_2.a(arrangementStart, centerVertically, composer, 48)
            val boostRowKey = composer.T.hashCode()
            val boostRowLocals = composer.m()
            val boostRowMaterialized = p0.a_2.c(composer, boostRowModifier)
            val nodeFactory = Q0.f_2.b
            // Every layout node follows the same steps. It reads a key from composer.T.hashCode(),
            // locals from m() and a materialized modifier, calls d0, then calls l with nodeFactory
            // when S is true or n0 otherwise, and finally passes policy, locals, key and modifier
            // through the Q0.f_2 values. Later nodes do the key step with D0.I_2.q instead of
            // separate D and z calls.
            composer.d0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.n0()
            }
            val setMeasurePolicy = Q0.f_2.f
            Z.q_2.D(setMeasurePolicy, composer, boostRowPolicy)
            val setLocals = Q0.f_2.e
            Z.q_2.D(setLocals, composer, boostRowLocals)
            val setCompositeKey = Q0.f_2.g
            Z.q_2.D(setCompositeKey, composer, boostRowKey)
            val applyCompositeKey = Q0.f_2.h
            Z.q_2.z(composer, applyCompositeKey)
            val setModifier = Q0.f_2.d
            Z.q_2.D(setModifier, composer, boostRowMaterialized)
            val rowScope = v.v0_2.a
            // Icons and captions share color s from T.z_2.C(composer); only the boost value uses
            // color a.
            T.w1_2.a(a.a_2.N(), null, null, T.z_2.C(composer).s, composer, 48, 4)
            // The same 14f gap follows the leading icon in the boost, leave, filter and timing
            // rows.
            val iconGap = 14f
            v.c_2.h(composer, v.x0_2.l(modifier, iconGap))
            // Each text column gets rowScope.a(modifier, 1.0f, true), so the trailing value,
            // switch or button in the row is emitted after that column.
            val boostTextModifier = rowScope.a(modifier, 1.0f, true)
            val arrangementTop = v.j_2.c
            val alignStart = p0.b_2.v
            val boostTextPolicy = v.v_2.a(arrangementTop, alignStart, composer, 0)
            val boostTextKey = composer.T.hashCode()
            val boostTextLocals = composer.m()
            val boostTextMaterialized = p0.a_2.c(composer, boostTextModifier)
            composer.d0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.n0()
            }
            Z.q_2.D(setMeasurePolicy, composer, boostTextPolicy)
            Z.q_2.D(setLocals, composer, boostTextLocals)
            D0.I_2.q(boostTextKey, composer, setCompositeKey, composer, applyCompositeKey)
            Z.q_2.D(setModifier, composer, boostTextMaterialized)
            // Section titles use style j from T.z_2.E(composer), and the captions under them use
            // style l.
            o4.b("Default Boost length", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, T.z_2.E(composer).j, composer, 6, 0,
                    131070)
            val boostCaptionStyle = T.z_2.E(composer).l
            o4.b("Boost, the widget and the quick tile run this long. Changes when you pick another length.", null,
                    T.z_2.C(composer).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, boostCaptionStyle, composer, 6, 0, 131066)
            // This q(true) closes the boost text column; the length text and arrow that follow are
            // children of the row itself.
            composer.q(true)
            // The length text is derived from state.boostMinutes on every pass that is not
            // skipped.
            val boostLength = BoostLength.Companion.long_(state.boostMinutes)
            val boostValueStyle = T.z_2.E(composer).m
            o4.b(boostLength, null, T.z_2.C(composer).a, 0L, null, 0L, null, 0L, 0, false, 0, 0, boostValueStyle, composer, 0, 0,
                    131066)
            // Vector icons are built once and cached
            var arrowIcon = K3.a_2.c_3
            // The icon lives in a static field, so one built vector is shared by every instance of
            // this screen.
            if (arrowIcon == null) {
                val arrowBuilder = D0.f_2("AutoMirrored.Rounded.KeyboardArrowRight", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0,
                        true, 96)
                val arrowFill = w0.T_2(w0.t_2.b)
                val arrowPath = D0.h_2(0)
                arrowPath.i(9.29f, 15.88f)
                arrowPath.g(13.17f, 12.0f)
                arrowPath.g(9.29f, 8.12f)
                arrowPath.d(-0.39f, -0.39f, -0.39f, -1.02f, 0.0f, -1.41f)
                arrowPath.d(0.39f, -0.39f, 1.02f, -0.39f, 1.41f, 0.0f)
                arrowPath.h(4.59f, 4.59f)
                arrowPath.d(0.39f, 0.39f, 0.39f, 1.02f, 0.0f, 1.41f)
                arrowPath.g(10.7f, 17.3f)
                arrowPath.d(-0.39f, 0.39f, -1.02f, 0.39f, -1.41f, 0.0f)
                arrowPath.d(-0.38f, -0.39f, -0.39f, -1.03f, 0.0f, -1.42f)
                arrowPath.b()
                D0.f_2.a(arrowBuilder, arrowPath.b, arrowFill, 14336)
                arrowIcon = arrowBuilder.b()
                K3.a_2.c_3 = arrowIcon
            }
            T.w1_2.a(arrowIcon, null, null, T.z_2.C(composer).s, composer, 48, 4)
            // Closes the boost row opened with d0 before its icon.
            composer.q(true)
            // The same T.z_2.j call, padded by rowPadding and colored with B at 0.5f through
            // w0.t_2.b, separates each section. It appears again before the filter row and inside
            // the timing section.
            T.z_2.j(v.c_2.z(modifier, 0.0f, rowPadding, 1), 0.0f, w0.t_2.b(0.5f, T.z_2.C(composer).B), composer, 6, 2)
            val leaveRowModifier = v.c_2.z(v.x0_2.c(modifier, 1.0f), 0.0f, rowPadding, 1)
            val leaveRowPolicy = v.s0_2.a(arrangementStart, centerVertically, composer, 48)
            val leaveRowKey = composer.T.hashCode()
            val leaveRowLocals = composer.m()
            val leaveRowMaterialized = p0.a_2.c(composer, leaveRowModifier)
            composer.d0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.n0()
            }
            Z.q_2.D(setMeasurePolicy, composer, leaveRowPolicy)
            Z.q_2.D(setLocals, composer, leaveRowLocals)
            D0.I_2.q(leaveRowKey, composer, setCompositeKey, composer, applyCompositeKey)
            Z.q_2.D(setModifier, composer, leaveRowMaterialized)
            T.w1_2.a(a.a_2.T(), null, null, T.z_2.C(composer).s, composer, 48, 4)
            v.c_2.h(composer, v.x0_2.l(modifier, iconGap))
            val leaveTextModifier = rowScope.a(modifier, 1.0f, true)
            val leaveTextPolicy = v.v_2.a(arrangementTop, alignStart, composer, 0)
            val leaveTextKey = composer.T.hashCode()
            val leaveTextLocals = composer.m()
            val leaveTextMaterialized = p0.a_2.c(composer, leaveTextModifier)
            composer.d0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.n0()
            }
            Z.q_2.D(setMeasurePolicy, composer, leaveTextPolicy)
            Z.q_2.D(setLocals, composer, leaveTextLocals)
            D0.I_2.q(leaveTextKey, composer, setCompositeKey, composer, applyCompositeKey)
            Z.q_2.D(setModifier, composer, leaveTextMaterialized)
            o4.b("Leave reminder", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, T.z_2.E(composer).j, composer, 6, 0, 131070)
            val leaveCaptionStyle = T.z_2.E(composer).l
            o4.b("When you leave home and the AC is on, asks \"AC is still on — turn off?\". It never turns anything off by itself.",
                    null, T.z_2.C(composer).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, leaveCaptionStyle, composer, 6, 0, 131066)
            // Closes the leave text column, so the switch sits beside it inside the leave row.
            composer.q(true)
            // The switch position comes from state.leave and changes are sent to
            // viewModel.onLeave; this method never writes to state itself.
            RuleSwitch.Switch(state.leave, viewModel.onLeave, null, false, null, composer, 0, 28)
            // Closes the leave row; the home row that follows is a sibling, not a child.
            composer.q(true)
            // 38f equals 24f, the width given to each icon builder, plus the 14f iconGap. It is
            // used as the first v.c_2.B argument of the home, remind and filter-button rows.
            val indent = 38f
            val homeRowModifier = v.c_2.B(v.x0_2.c(modifier, 1.0f), indent, 0.0f, 0.0f, 0.0f, 14)
            val homeRowPolicy = v.s0_2.a(arrangementStart, centerVertically, composer, 48)
            val homeRowKey = composer.T.hashCode()
            val homeRowLocals = composer.m()
            val homeRowMaterialized = p0.a_2.c(composer, homeRowModifier)
            composer.d0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.n0()
            }
            Z.q_2.D(setMeasurePolicy, composer, homeRowPolicy)
            Z.q_2.D(setLocals, composer, homeRowLocals)
            D0.I_2.q(homeRowKey, composer, setCompositeKey, composer, applyCompositeKey)
            Z.q_2.D(setModifier, composer, homeRowMaterialized)
            // Only state.hasHome selects between the two fixed texts; no distance or coordinates
            // are read from state.
            val homeText =
                    if (state.hasHome) "Home location: set · 150 m around it. Also used for the outside temp."
                    else "Home location: not set (also used for the outside temp)"
            val homeStyle = T.z_2.E(composer).l
            val homeColor = T.z_2.C(composer).s
            o4.b(homeText, rowScope.a(modifier, 1.0f, true), homeColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, homeStyle,
                    composer, 0, 0, 131064)
            // The home button content is AutoSettingsContent with code 0, while the Remind every
            // button uses the same class with code 1.
            val homeButtonContent = j0.e_2.e(1973389839, AutoSettingsContent(state, 0), composer)
            AppButtons.TextButton(viewModel.onSetHome, null, false, null, null, null, homeButtonContent, composer, 805306368,
                    510)
            // Closes the home row opened with d0 above.
            composer.q(true)
            T.z_2.j(v.c_2.z(modifier, 0.0f, rowPadding, 1), 0.0f, w0.t_2.b(0.5f, T.z_2.C(composer).B), composer, 6, 2)
            val filterRowModifier = v.c_2.z(v.x0_2.c(modifier, 1.0f), 0.0f, rowPadding, 1)
            val filterRowPolicy = v.s0_2.a(arrangementStart, centerVertically, composer, 48)
            val filterRowKey = composer.T.hashCode()
            val filterRowLocals = composer.m()
            val filterRowMaterialized = p0.a_2.c(composer, filterRowModifier)
            composer.d0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.n0()
            }
            Z.q_2.D(setMeasurePolicy, composer, filterRowPolicy)
            Z.q_2.D(setLocals, composer, filterRowLocals)
            D0.I_2.q(filterRowKey, composer, setCompositeKey, composer, applyCompositeKey)
            Z.q_2.D(setModifier, composer, filterRowMaterialized)
            var filterIcon = Y2.f_2.d
            if (filterIcon == null) {
                val filterBuilder = D0.f_2("Rounded.FilterAlt", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val filterFill = w0.T_2(w0.t_2.b)
                val filterPath = D0.I_2.e(4.25f, 5.61f)
                filterPath.c(6.57f, 8.59f, 10.0f, 13.0f, 10.0f, 13.0f)
                filterPath.m(5.0f)
                filterPath.d(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                filterPath.f(0.0f)
                filterPath.d(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                filterPath.m(-5.0f)
                filterPath.d(0.0f, 0.0f, 3.43f, -4.41f, 5.75f, -7.39f)
                filterPath.c(20.26f, 4.95f, 19.79f, 4.0f, 18.95f, 4.0f)
                filterPath.e(5.04f)
                filterPath.c(4.21f, 4.0f, 3.74f, 4.95f, 4.25f, 5.61f)
                filterPath.b()
                D0.f_2.a(filterBuilder, filterPath.b, filterFill, 14336)
                filterIcon = filterBuilder.b()
                Y2.f_2.d = filterIcon
            }
            T.w1_2.a(filterIcon, null, null, T.z_2.C(composer).s, composer, 48, 4)
            v.c_2.h(composer, v.x0_2.l(modifier, iconGap))
            val filterTextModifier = rowScope.a(modifier, 1.0f, true)
            val filterTextPolicy = v.v_2.a(arrangementTop, alignStart, composer, 0)
            val filterTextKey = composer.T.hashCode()
            val filterTextLocals = composer.m()
            val filterTextMaterialized = p0.a_2.c(composer, filterTextModifier)
            composer.d0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.n0()
            }
            Z.q_2.D(setMeasurePolicy, composer, filterTextPolicy)
            Z.q_2.D(setLocals, composer, filterTextLocals)
            D0.I_2.q(filterTextKey, composer, setCompositeKey, composer, applyCompositeKey)
            Z.q_2.D(setModifier, composer, filterTextMaterialized)
            val filterHours = state.filterHours
            // toInt drops any fraction before the hours are written, so 123.7 hours are shown as
            // 123. The interval and " h" are then appended to the builder returned by c.a_2.l.
            val filterBuilder = c.a_2.l("Filter: ", filterHours.toInt(), " / ")
            val filterInterval = state.filterInterval
            val filterText = filterBuilder.append(filterInterval).append(" h").toString()
            val filterStyle = T.z_2.E(composer).j
            // The comparison below uses the untruncated filterHours. With 199.5 hours and an
            // interval of 200 the text shows 199 and uses color q; at 200.0 or more it uses color
            // w.
            val filterColor: Long
            // Filter is due: show the hours in the warning color
            if (filterHours >= filterInterval) {
                composer.Z(-387649894)
                filterColor = T.z_2.C(composer).w
            } else {
                composer.Z(-387648706)
                filterColor = T.z_2.C(composer).q
            }
            // Both branches reach this shared q(false), each after opening with its own key
            // through Z.
            composer.q(false)
            o4.b(filterText, null, filterColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, filterStyle, composer, 0, 0, 131066)
            composer.Z(5004770)
            // The result of g(state) is read before the slot, and if either it is true or the slot
            // holds the sentinel, a new AutoSettingsLambda with code 2 replaces the stored one.
            // Unlike the StateGetter slots, this one is rebuilt when g reports a change in state.
            val stateChanged = composer.g(state)
            var progressSlot = composer.M()
            if (stateChanged || progressSlot === empty) {
                progressSlot = AutoSettingsLambda(state, 2)
                composer.k0(progressSlot)
            }
            val progress = progressSlot as J5.a_2
            composer.q(false)
            // The lambda from the slot is the first argument, and the modifier is full width with
            // rowPadding from v.c_2.z.
            X2_2.b(progress, v.c_2.z(v.x0_2.c(modifier, 1.0f), 0.0f, rowPadding, 1), 0L, 0L, 0, 0.0f, null, composer, 48, 124)
            // The hint repeats filterInterval, so it stays consistent with the " / " part of the
            // filter text above.
            val filterHint = D0.I_2.h("Run hours since the filter was last cleaned (estimated from History). Reminds you at ",
                    filterInterval, " h.")
            val filterHintStyle = T.z_2.E(composer).l
            o4.b(filterHint, null, T.z_2.C(composer).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, filterHintStyle, composer, 0, 0,
                    131066)
            // The first q(true) closes the filter text column and the second closes the filter
            // row, before the indented remind row opens.
            composer.q(true)
            composer.q(true)
            // Unlike the other indented rows, this one passes 2f as the second v.c_2.B argument
            // along with indent.
            val remindRowModifier = v.c_2.B(v.x0_2.c(modifier, 1.0f), indent, 2f, 0.0f, 0.0f, 12)
            val remindRowPolicy = v.s0_2.a(arrangementStart, centerVertically, composer, 48)
            val remindRowKey = composer.T.hashCode()
            val remindRowLocals = composer.m()
            val remindRowMaterialized = p0.a_2.c(composer, remindRowModifier)
            composer.d0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.n0()
            }
            Z.q_2.D(setMeasurePolicy, composer, remindRowPolicy)
            Z.q_2.D(setLocals, composer, remindRowLocals)
            D0.I_2.q(remindRowKey, composer, setCompositeKey, composer, applyCompositeKey)
            Z.q_2.D(setModifier, composer, remindRowMaterialized)
            val remindStyle = T.z_2.E(composer).k
            o4.b("Remind every", null, T.z_2.C(composer).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, remindStyle, composer, 6, 0,
                    131066)
            // The box uses the plain base modifier and a policy from v.p_2.d with p0.b_2.a. It
            // holds both the Remind every button and the menu built from enabledState.
            val boxPolicy = v.p_2.d(p0.b_2.a, false)
            val boxKey = composer.T.hashCode()
            val boxLocals = composer.m()
            val boxMaterialized = p0.a_2.c(composer, modifier)
            composer.d0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.n0()
            }
            Z.q_2.D(setMeasurePolicy, composer, boxPolicy)
            Z.q_2.D(setLocals, composer, boxLocals)
            D0.I_2.q(boxKey, composer, setCompositeKey, composer, applyCompositeKey)
            Z.q_2.D(setModifier, composer, boxMaterialized)
            composer.Z(5004770)
            var openMenuSlot = composer.M()
            if (openMenuSlot === empty) {
                // Codes 19 and 20 both wrap enabledState, one for the button and one for
                // dismissing. Each is built only when its slot holds the sentinel.
                openMenuSlot = StateGetter(enabledState, 19)
                composer.k0(openMenuSlot)
            }
            val openMenu = openMenuSlot as J5.a_2
            composer.q(false)
            AppButtons.TextButton(openMenu, null, false, null, null, null,
                    j0.e_2.e(1062810951, AutoSettingsContent(state, 1), composer), composer, 805306374, 510)
            // Read on every non-skipped pass without a slot. A value that is not a Boolean throws
            // ClassCastException here.
            val expanded = enabledState.value as Boolean
            composer.Z(5004770)
            var dismissMenuSlot = composer.M()
            if (dismissMenuSlot === empty) {
                dismissMenuSlot = StateGetter(enabledState, 20)
                composer.k0(dismissMenuSlot)
            }
            val dismissMenu = dismissMenuSlot as J5.a_2
            composer.q(false)
            // The menu content is RemindEveryMenu holding viewModel and enabledState, wrapped by
            // j0.e_2.e under key -274505249.
            T.t_2.a(expanded, dismissMenu, null, 0L, null, null, null, 0L, 0.0f, 0.0f,
                    j0.e_2.e(-274505249, RemindEveryMenu(viewModel, enabledState), composer), composer, 48)
            // The first q(true) closes the box and the second closes the remind row.
            composer.q(true)
            composer.q(true)
            // The filter button is a sibling of the remind row with the same indent, and it is
            // always shown whatever rulesOn is.
            val filterButtonModifier = v.c_2.B(v.x0_2.c(modifier, 1.0f), indent, 0.0f, 0.0f, 0.0f, 14)
            val filterButtonContent = AutoSettingsSingletons.filterButtonContent
            // viewModel.onFilterButton is passed as is, and the content comes from
            // AutoSettingsSingletons instead of being built from state.
            AppButtons.OutlinedButton(viewModel.onFilterButton, filterButtonModifier, false, null, null, null, null,
                    filterButtonContent, composer, 805306416, 508)
            // When state.rulesOn is true, the method ends after the filter button, with no divider
            // and no exact-timing row.
            if (!state.rulesOn) {
                T.z_2.j(v.c_2.z(modifier, 0.0f, rowPadding, 1), 0.0f, w0.t_2.b(0.5f, T.z_2.C(composer).B), composer, 6, 2)
                val timingRowModifier = v.c_2.z(v.x0_2.c(modifier, 1.0f), 0.0f, rowPadding, 1)
                val timingRowPolicy = v.s0_2.a(arrangementStart, centerVertically, composer, 48)
                val timingRowKey = composer.T.hashCode()
                val timingRowLocals = composer.m()
                val timingRowMaterialized = p0.a_2.c(composer, timingRowModifier)
                composer.d0()
                if (composer.S) {
                    composer.l(nodeFactory)
                } else {
                    composer.n0()
                }
                Z.q_2.D(setMeasurePolicy, composer, timingRowPolicy)
                Z.q_2.D(setLocals, composer, timingRowLocals)
                D0.I_2.q(timingRowKey, composer, setCompositeKey, composer, applyCompositeKey)
                Z.q_2.D(setModifier, composer, timingRowMaterialized)
                // Like the other icons, this vector is built only while its static field is null.
                var alarmIcon = L5.a_2.c
                if (alarmIcon == null) {
                    val alarmBuilder = D0.f_2("Rounded.AlarmOn", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val alarmFill = w0.T_2(w0.t_2.b)
                    val alarmPath = D0.h_2(0)
                    alarmPath.i(14.94f, 10.11f)
                    alarmPath.h(-4.4f, 4.42f)
                    alarmPath.h(-1.6f, -1.6f)
                    alarmPath.d(-0.29f, -0.29f, -0.77f, -0.29f, -1.06f, 0.0f)
                    alarmPath.d(-0.29f, 0.29f, -0.29f, 0.77f, 0.0f, 1.06f)
                    alarmPath.g(10.0f, 16.11f)
                    alarmPath.d(0.29f, 0.29f, 0.77f, 0.29f, 1.06f, 0.0f)
                    alarmPath.g(16.0f, 11.17f)
                    alarmPath.d(0.29f, -0.29f, 0.29f, -0.77f, 0.0f, -1.06f)
                    alarmPath.d(-0.29f, -0.29f, -0.77f, -0.29f, -1.06f, 0.0f)
                    alarmPath.b()
                    alarmPath.i(21.18f, 5.01f)
                    alarmPath.g(18.1f, 2.45f)
                    alarmPath.d(-0.42f, -0.35f, -1.05f, -0.3f, -1.41f, 0.13f)
                    alarmPath.d(-0.35f, 0.42f, -0.29f, 1.05f, 0.13f, 1.41f)
                    alarmPath.h(3.07f, 2.56f)
                    alarmPath.d(0.42f, 0.35f, 1.05f, 0.3f, 1.41f, -0.13f)
                    alarmPath.d(0.36f, -0.42f, 0.3f, -1.05f, -0.12f, -1.41f)
                    alarmPath.b()
                    alarmPath.i(4.1f, 6.55f)
                    alarmPath.h(3.07f, -2.56f)
                    alarmPath.d(0.43f, -0.36f, 0.49f, -0.99f, 0.13f, -1.41f)
                    alarmPath.d(-0.35f, -0.43f, -0.98f, -0.48f, -1.4f, -0.13f)
                    alarmPath.g(2.82f, 5.01f)
                    alarmPath.d(-0.42f, 0.36f, -0.48f, 0.99f, -0.12f, 1.41f)
                    alarmPath.d(0.35f, 0.43f, 0.98f, 0.48f, 1.4f, 0.13f)
                    alarmPath.b()
                    alarmPath.i(12.0f, 4.0f)
                    alarmPath.d(-4.97f, 0.0f, -9.0f, 4.03f, -9.0f, 9.0f)
                    alarmPath.k(4.03f, 9.0f, 9.0f, 9.0f)
                    alarmPath.k(9.0f, -4.03f, 9.0f, -9.0f)
                    alarmPath.k(-4.03f, -9.0f, -9.0f, -9.0f)
                    alarmPath.b()
                    alarmPath.i(12.0f, 20.0f)
                    alarmPath.d(-3.86f, 0.0f, -7.0f, -3.14f, -7.0f, -7.0f)
                    alarmPath.k(3.14f, -7.0f, 7.0f, -7.0f)
                    alarmPath.k(7.0f, 3.14f, 7.0f, 7.0f)
                    alarmPath.k(-3.14f, 7.0f, -7.0f, 7.0f)
                    alarmPath.b()
                    D0.f_2.a(alarmBuilder, alarmPath.b, alarmFill, 14336)
                    alarmIcon = alarmBuilder.b()
                    L5.a_2.c = alarmIcon
                }
                T.w1_2.a(alarmIcon, null, null, T.z_2.C(composer).s, composer, 48, 4)
                v.c_2.h(composer, v.x0_2.l(modifier, iconGap))
                val timingTextModifier = rowScope.a(modifier, 1.0f, true)
                val timingTextPolicy = v.v_2.a(arrangementTop, alignStart, composer, 0)
                val timingTextKey = composer.T.hashCode()
                val timingTextLocals = composer.m()
                val timingTextMaterialized = p0.a_2.c(composer, timingTextModifier)
                composer.d0()
                if (composer.S) {
                    composer.l(nodeFactory)
                } else {
                    composer.n0()
                }
                Z.q_2.D(setMeasurePolicy, composer, timingTextPolicy)
                Z.q_2.D(setLocals, composer, timingTextLocals)
                D0.I_2.q(timingTextKey, composer, setCompositeKey, composer, applyCompositeKey)
                Z.q_2.D(setModifier, composer, timingTextMaterialized)
                o4.b("Exact timing for Boost & Timer", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, T.z_2.E(composer).j,
                        composer, 6, 0, 131070)
                val timingCaptionStyle = T.z_2.E(composer).l
                o4.b("Off: they may run a few minutes late", null, T.z_2.C(composer).s, 0L, null, 0L, null, 0L, 0, false, 0,
                        0, timingCaptionStyle, composer, 6, 0, 131066)
                // Closes the timing text column, so the button below sits beside it in the timing
                // row.
                composer.q(true)
                // The action is viewModel.onExactTiming, and the content is the shared singleton,
                // so this button reads nothing from state.
                AppButtons.TextButton(viewModel.onExactTiming, null, false, null, null, null,
                        AutoSettingsSingletons.exactTimingButtonContent, composer, 805306368, 510)
                // Closes the timing row; this close exists only inside the rulesOn check, matching
                // the d0 calls made there.
                composer.q(true)
            }
        }
        // Both the skip path and the full path end here with Unit.
        return Unit
    }
}
