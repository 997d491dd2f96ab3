package app.climate.ui4

import T.a3_2
import T.b3_2

/**
 * Every interaction source gets a RippleIndicationNode with the same shared defaultColors.
 */
object NoIndicationFactory : o.p0_2 {

    val defaultColors: b3_2 = a3_2.a(false, 0.0f, null, false, 255)

    override fun a(interactionSource: t.k_2): Q0.i_2 {
        return RippleIndicationNode(interactionSource, defaultColors)
    }

    /**
     * There is only one instance, so identity equality and a constant hash agree.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun hashCode(): Int {
        return 31
    }
}
