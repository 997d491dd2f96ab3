/*
 * A stateless singleton callable that draws the graph placeholder text, using a chart style read
 * through the I_2 argument and a size built from f.b_2.m(11).
 */
package app.climate.ui5;

import Z.I_2;
import J5.e_2;
import v5.A_2;

public final class GraphBlock implements e_2 {
    public static final GraphBlock INSTANCE = new GraphBlock();

    @Override
    public final Object invoke(Object p0, Object p1) {
        I_2 $composer = (I_2) p0;
        // It calls S() instead of drawing only when the low two bits of the second argument equal
        // 2 and B() is true; any other combination draws the text.
        if ((((Number) p1).intValue() & 3) != 2 || !$composer.B()) {
            j2.a_2 chartStyle = ((c2.b_2) $composer.k(V1.k_2.e)).v;
            long sizeValue = f.b_2.m(11);
            n1.o_2 color = new n1.o_2(sizeValue);
            i2.f_2 options = new i2.f_2(chartStyle, color, null, 124);
            w5.A_2.c("The graph fills in as History records", null, options, 0, $composer, 6, 10);
        } else {
            $composer.S();
        }
        return A_2.a;
    }
}
