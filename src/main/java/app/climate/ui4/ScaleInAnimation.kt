/*
 * Suspends for a delay that grows with count, then springs the animatable to 1 and returns once
 * that animation ends.
 */
package app.climate.ui4

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits 40 ms per step of [count] (at most 8 steps), then springs [animatable] to 1.
 */
class ScaleInAnimation(
    private val count: Int,
    private val animatable: Animatable<Float, AnimationVector1D>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // count 3 waits 120 ms, and count 20 is capped at 8 steps, or 320 ms.
        val delayMillis = minOf(count, 8) * 40L
        delay(delayMillis)
        val spec = spring<Float>(
            dampingRatio = 0.7f,
            stiffness = 380.0f,
        )
        animatable.animateTo(1.0f, spec)
    }
}
