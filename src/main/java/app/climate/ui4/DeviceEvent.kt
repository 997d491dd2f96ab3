package app.climate.ui4

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring

/**
 * The press animations of [RippleIndicationNode]: [toTargetSpec] shrinks to its pressed scale
 * ([AnimateToCurrentSuspend]), [toFullSpec] returns to full size ([AnimateToFullSuspend]); both
 * the spring an Animatable runs by default.
 */
object DeviceEvent {
    val toTargetSpec: AnimationSpec<Float> = spring(visibilityThreshold = Spring.DefaultDisplacementThreshold)
    val toFullSpec: AnimationSpec<Float> = spring(visibilityThreshold = Spring.DefaultDisplacementThreshold)
}
