/*
 * Draws one text label holding the end time of window, formatted by TimeWindow.hm, as a composable
 * lambda. When flags masked with 0x11 equal 16 and composer.B() is true, it calls composer.S()
 * instead.
 */
package app.climate.ui4

import com.solnora.climate.auto.TimeWindow

/**
 * Button label showing the formatted end time of the passed TimeWindow.
 */
class EndTimeLabelContent(@JvmField val window: TimeWindow) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(receiverScope: Any?, currentComposer: Any?, changed: Any?): Any? {
        receiverScope as v.u0_2
        val composer = currentComposer as Z.I_2
        val flags = (changed as Number).toInt()
        if ((flags and 0x11) == 16 && composer.B()) {
            composer.S()
        } else {
            T.o4.b(
                TimeWindow.hm(window.end), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 262142
            )
        }
        return Unit
    }
}
