/*
 * Lazy factory block. Kind 0 builds an AnswerRepository, 3 builds a Compose mutable state holding
 * a string, and 2 and 4 compute progress fractions clamped to 0..1; kind 1 and unknown kinds
 * throw.
 */
package app.model

import androidx.compose.runtime.mutableStateOf
import app.climate.ui4.AutoSettingsState
import app.learn.LearnProgress
import com.solnora.climate.data.HistoryDb_Impl

/** Produces a value on demand; [kind] selects what is produced from [argument]. */
class DeferredProvider(val argument: Any?, val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> AnswerRepository(argument as HistoryDb_Impl)
            2 -> {
                val progress = argument as AutoSettingsState
                (progress.filterHours / progress.filterInterval).toFloat().coerceIn(0.0f, 1.0f)
            }
            3 -> mutableStateOf(argument as String)
            4 -> {
                val counts = argument as LearnProgress
                // Each counter counts for at most 3: blowing 5 and idle 1 give (3 + 1) / 6 ≈ 0.67,
                // and 1.0 needs both to reach 3.
                val min = Math.min(counts.blowing, 3)
                ((Math.min(counts.idle, 3) + min) / (3 * 2.0f)).coerceIn(0.0f, 1.0f)
            }
            else -> throw IllegalArgumentException("kind $kind is in DeferredProviderLibrary")
        }
    }
}
