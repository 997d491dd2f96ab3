/*
 * Turns one MutableState into a no-argument lambda whose kind picks a single action. Kinds 0 to 5
 * read the value. Higher kinds write a fixed value or store an edited copy of a Rule.
 */
package app.climate.ui

import androidx.compose.runtime.MutableState
import app.climate.ui3.Tab
import com.solnora.climate.auto.Rule

/**
 * Getter and setter lambdas over a single state, selected by [kind].
 */
internal class StateGetter(
    private val state: MutableState<Any?>?,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            // Only kind 0 accepts a null state, and it returns null for one.
            0 -> return state?.value
            // Throws if the value is null or not a Boolean.
            1 -> return state!!.value as Boolean
            // Kinds 2 to 4 throw IllegalStateException when the value is null, while kind 5
            // returns null as it is.
            2 -> return state!!.value ?: error("Required value was null.")
            3 -> return state!!.value ?: error("Required value was null.")
            4 -> return state!!.value ?: error("Required value was null.")
            5 -> return state!!.value
            6 -> state!!.value = false
            7 -> state!!.value = true
            8 -> state!!.value = true
            9 -> state!!.value = false
            10 -> state!!.value = false
            11 -> state!!.value = false
            12 -> state!!.value = Tab.SCHEDULES
            13 -> state!!.value = Tab.SCHEDULES
            14 -> state!!.value = true
            15 -> state!!.value = false
            16 -> state!!.value = null
            17 -> state!!.value = false
            18 -> state!!.value = true
            19 -> state!!.value = true
            20 -> state!!.value = false
            // Kinds 21 to 25 read the current value, which must be a Rule, and store a copy with
            // one field changed.
            21 -> state!!.value = (state!!.value as Rule).copy(above = true)
            22 -> state!!.value = (state!!.value as Rule).copy(above = false)
            23 -> state!!.value = (state!!.value as Rule).copy(mode = 2)
            24 -> state!!.value = (state!!.value as Rule).copy(mode = 3)
            25 -> state!!.value = (state!!.value as Rule).copy(fan = null)
            26 -> state!!.value = 0
            27 -> state!!.value = 1
            28 -> state!!.value = null
            else -> state!!.value = null
        }
        // Only write kinds reach here, so they return Unit, while read kinds have already returned
        // the value.
        return Unit
    }
}
