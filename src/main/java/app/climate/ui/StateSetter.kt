/*
 * Turns one MutableState into a one-argument lambda whose kind picks how the argument updates it.
 * The argument may be stored as is, cast or converted; folded into a copy of a stored Rule or
 * Schedule; or handed to a function held in the state.
 */
package app.climate.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import app.model.Schedule
import choice.ValueChoice
import com.solnora.climate.auto.Rule
import com.solnora.climate.auto.TimeWindow

/**
 * Setter lambdas over a single state, selected by [kind].
 */
internal class StateSetter(
    private val state: MutableState<Any?>?,
    private val kind: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? {
        // Unlisted kinds, such as 22, pass p as a Float to a function held in the state and return
        // its numeric result as a Float; every listed kind returns Unit.
        when (kind) {
            0 -> {
                val sizes = p as ValueChoice
                if (sizes.useSecond) {
                    state!!.value = sizes.second
                } else {
                    state!!.value = sizes.first
                }
            }
            // Kind 1 is the only kind that does nothing when the state is null.
            1 -> state?.value = p
            // The stored function's result is dropped, and this kind returns Unit.
            2 -> (state!!.value as (Any?) -> Any?).invoke(p)
            3 -> state!!.value = p
            4 -> state!!.value = p
            5 -> state!!.value = p
            6 -> state!!.value = p
            7 -> state!!.value = p
            8 -> state!!.value = p
            // Stores where the layout's top-left corner sits in root coordinates.
            9 -> state!!.value = (p as LayoutCoordinates).localToRoot(Offset.Zero)
            10 -> {
                // The stored callback runs only for true, but it is cleared either way, so a later
                // call cannot run it again.
                if (p as Boolean) (state!!.value as (() -> Any?)?)?.invoke()
                state!!.value = null
            }
            11 -> state!!.value = p
            12 -> state!!.value = p as String
            13 -> state!!.value = p as String
            14 -> state!!.value = (state!!.value as Rule).copy(enabled = p as Boolean)
            15 -> {
                // True sets TimeWindow(720, 1200), and false removes the window.
                state!!.value = (state!!.value as Rule).copy(
                    window = if (p as Boolean) TimeWindow(12 * 60, 20 * 60) else null,
                )
            }
            16 -> state!!.value = p as String
            17 -> state!!.value = p as String
            18 -> state!!.value = p as Boolean
            19 -> state!!.value = (state!!.value as Schedule).copy(enabled = p as Boolean)
            // Names are capped at 30 characters
            20 -> state!!.value = (state!!.value as Schedule)
                .copy(name = (p as String).take(30))
            21 -> state!!.value = (state!!.value as Schedule).copy(speed = p as Int)
            else -> return ((state!!.value as (Any?) -> Any?).invoke(p as Float) as Number).toFloat()
        }
        return Unit
    }
}
