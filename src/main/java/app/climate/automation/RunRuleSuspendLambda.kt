package app.climate.automation

import D.b_2
import D.d_2
import D.y_2

import U5.B_2

/** Clears the three interaction flags of [owner], then collects the interactions of [scope]. */
class RunRuleSuspendLambda(
    @JvmField val owner: y_2,
    @JvmField val scope: t.k_2,
) : suspend (B_2) -> Unit {
    override suspend fun invoke(coroutineScope: B_2) {
        val mutableSettings = owner.H
        // This local shadows the owner property, which was already read on the line above.
        val owner = b_2()
        val parent = b_2()
        val settings = b_2()

        // The flags are cleared before collection starts.
        mutableSettings.c(false)
        mutableSettings.b(false)
        mutableSettings.a(false)

        scope.a().b(d_2(owner, mutableSettings, parent, settings))
    }
}
