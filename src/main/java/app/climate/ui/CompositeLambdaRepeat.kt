// Mode 2 of CompositeLambda (the rule editor's save), moved out of CompositeLambda.kt; left out
// of the build as a repeat (see the README).
package app.climate.ui

import com.solnora.climate.auto.Rule
import host.ScreenHost
import rules.RuleScreens
import rules.RulesViewModel
import runtime.MutableValue
import snapshots.StateList

/** One lambda class shared by several call sites; [mode] selects the body that runs. */
class CompositeLambdaRepeat : (Any?) -> Any {
    val mode: Int
    val third: Any?
    val first: Any?
    val second: Any?
    val fourth: Any?
    val fifth: Any?

    /**
     * Each slot is cast to the type its mode expects when invoked, so a mismatched argument fails
     * there with ClassCastException, not here.
     */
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
            2 -> {
                val rule = o as Rule
                val viewModel = first as RulesViewModel
                // The rule is saved before the screen is popped.
                viewModel.repository.saveRule(rule)
                val backStack = second as StateList<Any?>
                // This removes the top entry, and throws if the back stack
                // is empty.
                backStack.removeAt(backStack.lastIndex)
                val motionSpec = RuleScreens.motionSpec
                // The editor is closed only when third holds no value.
                if ((third as MutableValue<*>).value == null) {
                    RuleScreens.closeEditor(fourth as ScreenHost, fifth as MutableValue<*>)
                }
                Unit
            }
            else -> throw IllegalArgumentException("mode $mode is in CompositeLambda")
        }
    }
}
