/*
 * Holds a WidgetSnap, a WidgetExtras and two booleans, and on each invoke forwards them with the
 * I_2 first argument and q_2.F(3457) to ClimateContent.boostRow.
 */
package app.climate.ui5;

import Z.I_2;
import Z.q_2;
import J5.e_2;
import v5.A_2;

public final class FlagBlock implements e_2 {


    public final WidgetSnap host;

    public final WidgetExtras handler;

    public final boolean flagA;

    public final boolean flagB;


    /**
     * damping is stored as flagA and trace as flagB, and boostRow receives them in that same
     * order.
     */
    public FlagBlock(WidgetSnap host, WidgetExtras handler,
                     boolean damping, boolean trace, int flags) {
        this.host = host;
        this.handler = handler;
        this.flagA = damping;
        this.flagB = trace;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {

        int i4 = q_2.F(3457);
        ClimateContent.boostRow(this.host, this.handler, this.flagA, this.flagB, (I_2) p0, i4);
        return A_2.a;
    }


}
