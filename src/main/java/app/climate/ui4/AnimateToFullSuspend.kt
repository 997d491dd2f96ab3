/*
 * Animates the owner's scale to 1.0 using DeviceEvent.toFullSpec.
 */
package app.climate.ui4

class AnimateToFullSuspend(private val owner: RippleIndicationNode) {

    suspend fun invoke(): Unit {
        owner.scale.animateTo(1.0f, DeviceEvent.toFullSpec)
    }
}
