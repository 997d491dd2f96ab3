/*
 * Acts as a single-argument lambda whose body is chosen by mode; only mode 3 is handled here. It
 * turns a tap offset into a dial value, stores it in a shared state, and fires haptic feedback and
 * a callback when the value changes. The five slots are untyped and are cast back inside invoke.
 */
package app.climate.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputScope
import app.climate.ui2.DialMath
import app.climate.ui4.perform
import app.model.SetpointRange

/** One lambda class shared by several call sites; [mode] selects the body that runs. */
// Mode 3 is the setpoint dial's tap (TapPointerHandler): the value under the finger goes to onChange.
class CompositeLambda : (Any?) -> Any {
    val mode: Int
    val third: Any?
    val first: Any?
    val second: Any?
    val fourth: Any?
    val fifth: Any?

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, mode: Int) {
        this.mode = mode
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any {
        return when (mode) {
            3 -> {
                val position = (o as Offset).packedValue
                val size = (first as PointerInputScope).size.packedValue
                // Repacks the integer size (width in the upper 32 bits, height in the lower) as
                // float bits in the layout Offset uses; for example, a 300 by 200 size becomes
                // Offset(300f, 200f).
                val sizeAsOffset = ((size shr 32).toInt().toFloat().toRawBits().toLong() shl 32) or
                    ((size and 0xffffffffL).toInt().toFloat().toRawBits().toLong() and 0xffffffffL)
                val newValue: Double = DialMath.valueAt(fourth as SetpointRange, position, sizeAsOffset)
                val doubleValue = newValue
                val state = fifth as MutableState<Double?>
                val value = state.value
                // Haptics and the callback fire only when no value is stored or the new one
                // differs, so a repeat tap on the same value does nothing.
                if (value == null || doubleValue != value) {
                    state.value = newValue
                    perform(second as HapticFeedback, 0)
                    (third as Function1<Any?, Any?>).invoke(newValue)
                }
                Unit
            }
            else -> throw IllegalArgumentException("mode $mode is in CompositeLambdaLibrary or CompositeLambdaRepeat")
        }
    }
}
