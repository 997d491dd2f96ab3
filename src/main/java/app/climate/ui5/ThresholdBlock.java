/*
 * Chooses one of three ClimateContent renderers by caseIndex: 0 for coolingButton, 1 for
 * showTemperature, and any other value for powerButton. Each receives the host, the stored value
 * and the I_2 argument.
 */
package app.climate.ui5;

import Z.I_2;
import Z.q_2;
import J5.e_2;
import v5.A_2;

public final class ThresholdBlock implements e_2 {
    public final int caseIndex;

    public final WidgetSnap host;

    public final int value;

    public final int mask;


    /**
     * highwater is kept as mask, and flags becomes caseIndex.
     */
    public ThresholdBlock(WidgetSnap host, int value, int highwater,
                          int flags) {
        this.caseIndex = flags;
        this.host = host;
        this.value = value;
        this.mask = highwater;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.caseIndex) {
            case 0:
                // mask | 1 always sets bit 0: a mask of 6 gives q_2.F(7), and a mask of 7 stays 7.
                int i4 = q_2.F(mask | 1);
                ClimateContent.coolingButton(this.host, this.value, (I_2) p0, i4);
                return A_2.a;
            case 1:
                int i5 = q_2.F(mask | 1);
                ClimateContent.showTemperature(this.host, this.value, (I_2) p0, i5);
                return A_2.a;
            default:
                int i6 = q_2.F(mask | 1);
                ClimateContent.powerButton(this.host, this.value, (I_2) p0, i6);
                return A_2.a;
        }
    }


}
