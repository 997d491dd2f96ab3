/*
 * Provides a single shared factory that creates a RippleIndicationNode for each interaction
 * source, passing one ripple() factory made when the object is initialised. Equality is by
 * identity, so the constant hash stays consistent.
 */
package app.climate.ui4

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.material3.ripple
import androidx.compose.ui.node.DelegatableNode

object NoIndicationFactory : IndicationNodeFactory {

    val defaultColors: IndicationNodeFactory = ripple()

    override fun create(interactionSource: InteractionSource): DelegatableNode {
        return RippleIndicationNode(interactionSource, defaultColors)
    }

    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun hashCode(): Int {
        return 31
    }
}
