/*
 * Animates the owner's scale to its pressedScale using DeviceEvent.toTargetSpec.
 */
package app.climate.ui4

class AnimateToCurrentSuspend(private val owner: RippleIndicationNode) {

    suspend fun invoke(): Unit {
        val animatable = owner.scale
        val target = owner.pressedScale
        animatable.animateTo(target, DeviceEvent.toTargetSpec)
    }
}
