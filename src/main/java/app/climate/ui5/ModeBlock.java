/*
 * Dispatches on caseIndex. 0 calls ClimateContent.openMainActivity with q_2.F(1), and every other
 * value calls ClimateContent.statusChips with q_2.F(385); both get the stored WidgetSnap, the
 * WidgetExtras and the I_2 first argument.
 */
package app.climate.ui5;

import Z.I_2;
import Z.q_2;
import J5.e_2;
import v5.A_2;

public final class ModeBlock implements e_2 {
    public final int caseIndex;

    public final WidgetSnap host;

    public final WidgetExtras handler;


    /**
     * flags becomes caseIndex, which picks the branch taken in invoke.
     */
    public ModeBlock(WidgetSnap host, WidgetExtras handler,
                     int temperatureStep, int flags) {
        this.caseIndex = flags;
        this.host = host;
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.caseIndex) {
            case 0:
                int i4 = q_2.F(1);
                ClimateContent.openMainActivity(this.host, this.handler, (I_2) p0, i4);
                return A_2.a;
            default:
                int i5 = q_2.F(385);
                ClimateContent.statusChips(this.host, this.handler, (I_2) p0, i5);
                return A_2.a;
        }
    }


}
