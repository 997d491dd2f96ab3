/*
 * Renders the HVAC mode chooser as a composable lambda that takes an untyped scope, composer and
 * change flags. A non-zero kind builds a modifier and passes a new kind-0 instance of this same
 * class, with the same options, selected, onSelect and preAction, to M3.f_2.h as its content, so
 * the two kinds nest. Kind 0 walks options in order. For each option it derives a shape from its
 * index and the list size, a color set from the theme with fallbacks, a remembered click handler
 * and a ScreenContent label. Nothing is kept between calls except what the composer remembers.
 */
package app.climate.ui4

import app.actions.ChoiceRowClick
import app.climate.ui3.ScreenContent
import app.model.HvacMode
import app.model.ModeSelectionHandler
import app.theme.DynamicTheme

/**
 * Content for the mode chooser. Kind 0 draws one segmented button per option,
 * any other kind places that row inside a full-width segmented button row.
 */
class ChoiceRowContent(
    @JvmField val options: List<HvacMode>,
    @JvmField val selected: HvacMode,
    @JvmField val onSelect: ModeSelectionHandler,
    @JvmField val preAction: Z.b0_2,
    @JvmField val kind: Int
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(receiverScope: Any?, currentComposer: Any?, changed: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = receiverScope as e5.x0_2
                val composer = currentComposer as Z.I_2
                var flags = (changed as Number).toInt()
                // When the mask-6 bits are empty, the scope's change state is read from
                // composer.g(scope) and folded in as 4 or 2. For example, changed 16 with g false
                // gives flags 18, which passes the check below and lets composer.S() replace
                // drawing when composer.B() is true.
                if ((flags and 6) == 0) {
                    flags = flags or if (composer.g(scope)) 4 else 2
                }
                if ((flags and 0x13) == 18 && composer.B()) {
                    composer.S()
                } else {
                    // An empty options list draws nothing here.
                    options.forEachIndexed { index, option ->
                        val colors = DynamicTheme.gradientColors(true, composer)
                        val isSelected = option == selected
                        // The shape input depends on index and options.size, so reordering options
                        // or changing their number changes every button's shape argument.
                        val shape = T.o3_2.b(index, options.size, null, composer, 4)
                        var contentColor = colors.text
                        var containerColor = colors.fill
                        val unspecified = w0.t_2.g
                        val defaults = T.o3_2.a((composer.k(T.S1_2.b) as T.O1_2).a)
                        // 16L is the unspecified color; such entries take the default colors
                        if (containerColor == 16L) {
                            containerColor = defaults.a
                        }
                        if (contentColor == 16L) {
                            contentColor = defaults.b
                        }
                        // All ten remaining slots share the one value read into unspecified, and
                        // each falls back to its own defaults field only when that value is 16L.
                        val color2 = if (unspecified != 16L) unspecified else defaults.c_3
                        val color3 = if (unspecified != 16L) unspecified else defaults.d
                        val color4 = if (unspecified != 16L) unspecified else defaults.e
                        val color5 = if (unspecified != 16L) unspecified else defaults.f
                        val color6 = if (unspecified != 16L) unspecified else defaults.g
                        val color7 = if (unspecified != 16L) unspecified else defaults.h
                        val color8 = if (unspecified != 16L) unspecified else defaults.i
                        val color9 = if (unspecified != 16L) unspecified else defaults.j
                        val color10 = if (unspecified != 16L) unspecified else defaults.k
                        val color11 = if (unspecified != 16L) unspecified else defaults.l
                        val choiceButtonColors = T.n3_2(
                            containerColor, contentColor, color2, color3, color4, color5,
                            color6, color7, color8, color9, color10, color11
                        )
                        composer.Z(-1746271574)
                        val handler = onSelect
                        // The non-short-circuit or makes every comparison call run on each pass,
                        // so the composer sees the same sequence of calls whether or not an
                        // earlier input changed.
                        val argsChanged = composer.i(handler) or composer.e(option.ordinal)
                        val state = preAction
                        val invalid = argsChanged or composer.g(state)
                        var remembered = composer.M()
                        // Recreate the click handler only when its inputs changed
                        if (invalid || remembered == Z.k_2.a) {
                            remembered = ChoiceRowClick(handler, option, state, 15)
                            composer.k0(remembered)
                        }
                        @Suppress("UNCHECKED_CAST")
                        val onClick = remembered as () -> Unit
                        composer.q(false)
                        M3.f_2.g(
                            scope, isSelected, onClick, shape, null, false, choiceButtonColors,
                            ChoiceRowIcons.segmentIcon,
                            j0.e_2.e(-1394489420, ScreenContent(option, selected, colors, 1), composer),
                            composer,
                            (flags and 0xe) or 0x30000000,
                            216
                        )
                    }
                }
                return Unit
            }
            else -> {
                receiverScope as v.y_2
                val composer = currentComposer as Z.I_2
                val flags = (changed as Number).toInt()
                // Flags masked with 0x11 equal to 16 is the skip condition here, the same form the
                // end-time label uses.
                if ((flags and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    val modifier = v.x0_2.c(p0.n_2.a, 1.0f)
                    M3.f_2.h(
                        modifier,
                        0.0f,
                        j0.e_2.e(-705761456, ChoiceRowContent(options, selected, onSelect, preAction, 0), composer),
                        composer,
                        390
                    )
                }
                return Unit
            }
        }
    }
}
