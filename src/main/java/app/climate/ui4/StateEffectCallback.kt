package app.climate.ui4

import app.climate.ui.TaggedValue

class StateEffectCallback(@JvmField val visibleState: ExpandState, @JvmField val kind: Int) : J5.c_2<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        // Kind 0 returns a tagged value. Any other kind sets expanded to true and returns Unit.
        when (kind) {
            0 -> {
                arg as Z.B_2
                return TaggedValue(visibleState, 10)
            }
            else -> {
                // A non-v0.b_2 argument throws here before anything is expanded.
                arg as v0.b_2
                visibleState.expanded.value = true
                return Unit
            }
        }
    }
}
