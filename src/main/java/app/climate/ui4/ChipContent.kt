/*
 * Acts as a three-argument content lambda whose kind picks one of two chip layouts. Kind 0 hands a
 * ChipBody, built from the click action, value and text, to T.f4_2.a, along with a shape and
 * colour read from the composer. Kind 1 emits one OptionChip per value-label pair and gives each
 * one a click action that is kept in the composer.
 */
package app.climate.ui4

import K3.ComposeHelpers

/**
 * Both kinds share these fields. For kind 0, source holds onClick, selectedValue holds a Double?
 * value and handler holds the text. For kind 1, they hold the chip list, the Int? selection and
 * onSelect. The casts in invoke depend on this layout.
 */
class ChipContent private constructor(
    private val kind: Int,
    private val flag: Boolean,
    private val source: Any?,
    private val selectedValue: Any?,
    private val handler: Any?
) : Function3<Any?, Any?, Any?, Unit> {

    constructor(chips: List<Pair<Int, String>>, selectedValue: Int?, flag: Boolean, onSelect: Function1<Any?, Unit>) :
        this(1, flag, chips, selectedValue, onSelect)

    constructor(flag: Boolean, onClick: Function0<Unit>, value: Double?, text: String) :
        this(0, flag, onClick, value, text)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> {
                val composer = p2 as Z.I_2
                val flags = (p3 as Int)
                // The body runs unless the flags masked by 17 equal 16 and composer.B() returns
                // true. For example, flags 17 always run it, while 16 leaves the choice to B().
                // Otherwise only composer.S() is called.
                if ((flags and 17) != 16 || !composer.B()) {
                    val themeLocal = T.S1_2.b
                    val shape = (composer.k(themeLocal) as T.O1_2).c.d
                    val color = (composer.k(themeLocal) as T.O1_2).a.I
                    val modifier = v.x0_2.c(p0.n_2.a, 1.0f)
                    T.f4_2.a(
                        modifier,
                        shape,
                        color,
                        0L,
                        0.0f,
                        0.0f,
                        j0.e_2.e(
                            703338630,
                            ChipBody(flag, source as Function0<Unit>, selectedValue as Double?, handler as String),
                            composer
                        ),
                        composer,
                        12582918,
                        120
                    )
                } else {
                    composer.S()
                }
                return
            }
            else -> {
                val composer = p2 as Z.I_2
                val flags = (p3 as Int)
                if ((flags and 17) != 16 || !composer.B()) {
                    val chips = source as List<Pair<Int, String>>
                    val iterator = chips.iterator()
                    while (iterator.hasNext()) {
                        val (value, label) = iterator.next()
                        val selectedInt = selectedValue as Int?
                        val isSelected = selectedInt != null && selectedInt == value
                        composer.Z(-1633490746)
                        val onSelect = handler as Function1<Any?, Unit>
                        val handlerChanged = composer.g(onSelect) or composer.e(value)
                        var handlerLambda = composer.M()
                        // A new IntCallbackAction bound to this chip's value is stored with
                        // composer.k0 when onSelect or the value reports a change, or when
                        // composer.M() returns Z.k_2.a. Otherwise the stored action is reused.
                        if (handlerChanged || handlerLambda === Z.k_2.a) {
                            handlerLambda = IntCallbackAction(value, 4, onSelect)
                            composer.k0(handlerLambda)
                        }
                        val selectAction = handlerLambda as Function0<Unit>
                        composer.q(false)
                        ComposeHelpers.OptionChip(label, isSelected, flag, false, selectAction, composer, 0, 8)
                    }
                } else {
                    composer.S()
                }
                return
            }
        }
    }
}
