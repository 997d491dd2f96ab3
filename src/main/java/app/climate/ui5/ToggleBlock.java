/*
 * On invoke, forwards a WidgetSnap, an int and two booleans to ClimateContent.fanSpeedRow, along
 * with the I_2 argument and q_2.F(flags | 1).
 */
package app.climate.ui5;

import Z.I_2;
import Z.q_2;
import J5.e_2;
import v5.A_2;

public final class ToggleBlock implements e_2 {


    public final WidgetSnap host;

    public final int value;

    public final boolean enabledA;

    public final boolean enabledB;

    public final int flags;


    /**
     * id is stored as value, airflow as enabledA and oscillate as enabledB, and fanSpeedRow
     * receives them in that order.
     */
    public ToggleBlock(WidgetSnap host, int id,
                       boolean airflow, boolean oscillate, int flags) {
        this.host = host;
        this.value = id;
        this.enabledA = airflow;
        this.enabledB = oscillate;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {

        int i4 = q_2.F(flags | 1);
        WidgetSnap host = this.host;

        boolean a = this.enabledB;
        ClimateContent.fanSpeedRow(host, this.value, this.enabledA, a, (I_2) p0, i4);
        return A_2.a;
    }


}
