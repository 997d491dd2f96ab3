/*
 * Adapts a two-argument callback by kind: kind 0 casts both arguments to strings and builds
 * LoginJob inside a coroutine in the view model's scope; other kinds just return Unit.
 */
package app.climate.ui3

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class CallbackAdapter(private val kind: Int, private val target: Any) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {
            0 -> {
                val first = p1 as String
                val second = p2 as String
                val viewModel = target as AutomationViewModel
                viewModel.viewModelScope.launch {
                    LoginJob(viewModel, first, second)
                }
            }
        }
        return Unit
    }
}
