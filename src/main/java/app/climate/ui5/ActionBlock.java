/*
 * Wraps a WidgetSnap and a case number so one callable renders either ClimateContent.footer or
 * ClimateContent.header, passing the I_2 first argument and q_2.F(1), then returns A_2.a.
 */
package app.climate.ui5;

import Z.I_2;
import Z.q_2;
import J5.e_2;
import v5.A_2;

public final class ActionBlock implements e_2 {
    public final int caseIndex;

    public final WidgetSnap host;


    /**
     * flags becomes caseIndex: 0 selects footer, and 1 or any other value selects header.
     */
    public ActionBlock(WidgetSnap host, int minSdk, int flags) {
        this.caseIndex = flags;
        this.host = host;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.caseIndex) {
            case 0:
                int i4 = q_2.F(1);
                ClimateContent.footer(this.host, (I_2) p0, i4);
                return A_2.a;
            default:
                int i5 = q_2.F(1);
                ClimateContent.header(this.host, (I_2) p0, i5);
                return A_2.a;
        }
    }


}
