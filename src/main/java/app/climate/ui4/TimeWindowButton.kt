/*
 * Shows the start time of a TimeWindow as text, formatted by TimeWindow.hm.
 */
package app.climate.ui4

import com.solnora.climate.auto.TimeWindow

/** Button content showing the start time of a [TimeWindow]. */
class TimeWindowButton(
    @JvmField val window: TimeWindow,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(
        receiver: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        val composer = composerArg as Z.I_2
        val changed = (changedArg as Number).toInt()
        // With changed 16 and composer.B() true, only composer.S() runs. With changed 17 the text
        // is always drawn, since 17 and 0x11 is 17.
        if ((changed and 0x11) == 16 && composer.B()) {
            composer.S()
        } else {
            T.o4.b(
                TimeWindow.hm(window.start), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0,
                0, 262142,
            )
        }
        return Unit
    }
}
