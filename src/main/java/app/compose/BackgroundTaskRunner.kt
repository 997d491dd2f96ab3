/*
 * Runs one of two automation actions on an AutomationViewModel receiver, chosen by kind, and then
 * posts a confirmation message through the container's learner.
 */
package app.compose

import app.climate.ui3.AutomationViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

class BackgroundTaskRunner(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {
    override fun invoke(): Any? {
        // Only kinds 2 and 3 are handled. Any other kind throws IllegalArgumentException, and a
        // non-AutomationViewModel receiver fails the cast.
        return when (kind) {
            2 -> {
                val model = receiver as AutomationViewModel
                model.automation.resetFilter()
                model.container.learner.postMessage("Filter counter reset")
                Unit
            }

            3 -> {
                val model = receiver as AutomationViewModel
                model.automation.timer.cancel()
                model.container.learner.postMessage("Timer cancelled")
                Unit
            }

            else -> throw IllegalArgumentException("kind $kind is in BackgroundTaskRunnerLibrary")
        }
    }
}
