package app.climate.ui4

import androidx.compose.ui.hapticfeedback.HapticFeedback
import app.model.DeviceState
import app.model.HvacMode
import com.solnora.climate.auto.Rule

/**
 * Several small lambda bodies sharing one class; [caseIndex] selects the body and
 * [capturedFirst] / [capturedSecond] hold the values it captured.
 */
class SwitchLambda(
    val caseIndex: Int,
    val capturedFirst: Any?,
    val capturedSecond: Any?,
) : (Any?) -> Any? {
    /**
     * Every branch casts p0 and the two captures to its own types, so a caseIndex paired with the
     * wrong captures throws ClassCastException. Cases 4 and up are the library's (SwitchLambdaLibrary.kt).
     */
    override operator fun invoke(p0: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val checked: Boolean = p0 as Boolean
                perform(capturedFirst as HapticFeedback, 0)
                (capturedSecond as UnitActions).onPower.invoke(checked)
                return Unit
            }
            1 -> {
                val mode = p0 as HvacMode
                // This is an identity comparison: the callback fires only when the chosen mode is
                // a different instance from the captured one, so picking the current mode again
                // sends nothing.
                if (mode !== capturedFirst as HvacMode) {
                    (capturedSecond as UnitActions).onMode.invoke(mode)
                }
                return Unit
            }
            2 -> {
                val sp: Int = p0 as Int
                val current: Int? = (capturedFirst as DeviceState).currentSetpoint()
                // With no current setpoint every value is sent; otherwise only a value that
                // differs from it is sent.
                if (current == null || sp != current) {
                    (capturedSecond as UnitActions).onSetpoint.invoke(sp.toDouble())
                }
                return Unit
            }
            3 -> {
                val on: Boolean = p0 as Boolean
                (capturedFirst as RulesUi).onToggle.invoke(capturedSecond as Rule, on)
                return Unit
            }
        }
        return Unit
    }
}
