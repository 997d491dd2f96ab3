package app.widget

import V1.p_2
import app.glance.layout.n_2
import app.glance.layout.t_2

// Fold step: returns the current element when it has the wanted type, otherwise the accumulator
internal class InstancePicker(private val mode: Int) : (Any?, Any?) -> Any? {
    companion object {
        val ifTypeT = InstancePicker(0)
        val ifTypeN = InstancePicker(1)
    }

    /**
     * p1 is the accumulator and p2 the current element, and a non-p_2 element throws
     * ClassCastException. Over a whole fold, the last matching element wins.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (mode) {
            0 -> {
                val pane = p2 as p_2
                if (pane is t_2) pane else p1
            }
            else -> {
                val pane = p2 as p_2
                if (pane is n_2) pane else p1
            }
        }
    }
}
