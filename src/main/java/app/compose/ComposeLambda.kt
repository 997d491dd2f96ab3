/*
 * A two-argument callback that chooses its behaviour by caseIndex. For case 16 it casts the
 * arguments to String and Int and passes them, with the captured mac string, to setNumericProperty
 * on the captured AutomationViewModel's device manager. Any other index does nothing, and every
 * call returns Unit.
 */
package app.compose

import app.climate.ui3.AutomationViewModel

class ComposeLambda(
    val caseIndex: Int,
    val firstCapture: Any?,
    val secondCapture: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Takes the captures in a different order and discards the Int in the second position.
     */
    constructor(firstCapture: Any?, unused: Int, caseIndex: Int, secondCapture: Any?) : this(caseIndex, firstCapture, secondCapture)

    @Suppress("UNCHECKED_CAST", "KotlinFunctionalExpressionCalledAsInvoke")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val EmptyFactory = Unit
        val params = secondCapture
        val recv = firstCapture
        // A wrong argument or capture type fails with a ClassCastException.
        when (caseIndex) {
            16 -> {
                // The String arrives as the first argument and the Int as the second, but mac is
                // passed to setNumericProperty first.
                val p = p1 as String
                val value = p2 as Int
                val recv = recv as AutomationViewModel
                val mac = params as String
                val remoteController = recv.container.deviceManager
                remoteController.setNumericProperty(mac, p, value)
                return EmptyFactory
            }
        }
        return EmptyFactory
    }
}
