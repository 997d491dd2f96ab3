package app.climate.ui4

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.DrawModifierNode
import kotlinx.coroutines.launch

// Delegates to the ripple node and scales the content around its center by
// the animated scale.
class RippleIndicationNode(
    val interactions: InteractionSource,
    ripple: IndicationNodeFactory,
) : DelegatingNode(), DrawModifierNode {
    /**
     * Pressed content shrinks by 2.5%; a 200dp item draws at 195dp.
     */
    val pressedScale = 0.975f
    val scale = Animatable(1f)

    init {
        // The delegated ripple node draws and reacts to the same interactions alongside this node.
        delegate(ripple.create(interactions))
    }

    override fun onAttach() {
        // Interaction collector bound to the node's coroutine scope.
        coroutineScope.launch(block = InteractionCollector(this))
    }

    override fun ContentDrawScope.draw() {
        val scaleFactor = scale.value
        // At rest, skip the scale transform.
        if (scaleFactor == 1f) {
            drawContent()
            return
        }
        // Scaling pivots on the draw area's center.
        scale(scaleFactor) {
            this@draw.drawContent()
        }
    }
}
