/*
 * Draws one rule editor section: a pair of segments from RuleContent, an 8f spacer, and a value
 * stepper whose two callbacks are RuleStep objects sharing step and state. Variant 0 uses
 * RuleContent variant 0 with the Rule's threshold and RuleStep codes 0 and 1. Any other variant
 * uses RuleContent variant 1 with the setpoint and codes 2 and 3, then adds another 8f spacer, a
 * Fan section label and a chip row drawn by RuleContent variant 2. The label field is passed to
 * the stepper along with the value.
 */
package app.climate.ui4

import com.solnora.climate.auto.Rule
import controls.Steppers
import labels.Labels

/**
 * Rule editor section: the above/below choice with the threshold stepper (variant 0),
 * or the mode choice with the setpoint stepper and the fan chips (other variants).
 */
class SetpointSection(
    @JvmField val label: String,
    @JvmField val state: Z.b0_2,
    @JvmField val step: Double,
    @JvmField val variant: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(
        receiver: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        val empty = Z.k_2.a
        val composer = composerArg as Z.I_2
        val changed = (changedArg as Number).toInt()
        when (variant) {
            0 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    val base = p0.n_2.a
                    M3.f_2.h(
                        v.x0_2.c(base, 1.0f), 0.0f, j0.e_2.e(-1085696206, RuleContent(state, 0), composer),
                        composer, 390,
                    )
                    v.c_2.h(composer, v.x0_2.d(base, 8f))
                    val threshold = (state.value as Rule).threshold
                    composer.Z(-1633490746)
                    // Each stepper callback is rebuilt when the check on state or on step returns
                    // true, so a changed step produces a new RuleStep instead of reusing the
                    // cached one.
                    val firstInvalid = composer.g(state) or composer.c(step)
                    var firstStep = composer.M()
                    if (firstInvalid || firstStep === empty) {
                        firstStep = RuleStep(step, state, 0)
                        composer.k0(firstStep)
                    }
                    composer.q(false)
                    composer.Z(-1633490746)
                    val secondInvalid = composer.g(state) or composer.c(step)
                    var secondStep = composer.M()
                    if (secondInvalid || secondStep === empty) {
                        secondStep = RuleStep(step, state, 1)
                        composer.k0(secondStep)
                    }
                    composer.q(false)
                    // The threshold is read once before the callbacks are built. The stepper shows
                    // that value, and changes made by the callbacks go through state.
                    Steppers.valueStepper(
                        threshold, label, firstStep as Function0<*>, secondStep as Function0<*>, null, composer, 0,
                    )
                }
            }
            else -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    val base = p0.n_2.a
                    M3.f_2.h(
                        v.x0_2.c(base, 1.0f), 0.0f, j0.e_2.e(-908418533, RuleContent(state, 1), composer),
                        composer, 390,
                    )
                    // gap is used for both spacers, so the space before the stepper and the space
                    // before the Fan label stay equal.
                    val gap = 8f
                    v.c_2.h(composer, v.x0_2.d(base, gap))
                    val setpoint = (state.value as Rule).setpoint
                    composer.Z(-1633490746)
                    val firstInvalid = composer.g(state) or composer.c(step)
                    var firstStep = composer.M()
                    if (firstInvalid || firstStep === empty) {
                        firstStep = RuleStep(step, state, 2)
                        composer.k0(firstStep)
                    }
                    composer.q(false)
                    composer.Z(-1633490746)
                    val secondInvalid = composer.g(state) or composer.c(step)
                    var secondStep = composer.M()
                    if (secondInvalid || secondStep === empty) {
                        secondStep = RuleStep(step, state, 3)
                        composer.k0(secondStep)
                    }
                    composer.q(false)
                    Steppers.valueStepper(
                        setpoint, label, firstStep as Function0<*>, secondStep as Function0<*>, null, composer, 0,
                    )
                    v.c_2.h(composer, v.x0_2.d(base, gap))
                    Labels.sectionLabel("Fan", v.c_2.B(base, 4f, 0.0f, 0.0f, 2f, 6), 0L, composer, 54, 4)
                    // The fan chip row passes 6f to v.j_2.g, where ChoiceChipsSection's flow row
                    // passes 8f.
                    v.c_2.b(
                        null, v.j_2.g(6f), null, null, 0, 0,
                        j0.e_2.e(-552127683, RuleContent(state, 2), composer), composer, 1572912, 61,
                    )
                }
            }
        }
        return Unit
    }
}
