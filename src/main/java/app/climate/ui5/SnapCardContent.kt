/*
 * Fills a card row from one WidgetSnap: size goes only to the cooling button, height only to the
 * power button, and speed and id only to the middle column.
 */
package app.climate.ui5

import app.climate.ui3.ComposeBlock

/** Row content: cooling button, a weighted middle column, then the power button. */
class SnapCardContent(
    private val snap: WidgetSnap,
    private val size: Int,
    private val height: Int,
    private val speed: String,
    private val id: Int?,
) : (d2.r_2, Z.I_2, Int) -> Unit {
    override fun invoke(scope: d2.r_2, composer: Z.I_2, changed: Int) {
        coolingButton(snap, size, composer, 0)
        Q2.v_2.c(P2.I_2.I(10f), composer, 0)
        // ComposeBlock gets snap, speed and id plus the fixed value 9, and is wrapped in j0.e_2.e
        // before it is passed on.
        K3.a_2.c(scope.a(), 0, 0, j0.e_2.e(1512521438, ComposeBlock(snap, speed, id, 9), composer), composer, 3072, 6)
        powerButton(snap, height, composer, 0)
    }
}
