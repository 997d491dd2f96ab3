/*
 * Captures a WidgetSnap, a text, an optional limit and several ints, then on invoke hands them
 * with the I_2 argument to ClimateContent.infoChip.
 */
package app.climate.ui5;

import Z.I_2;
import Z.q_2;
import J5.e_2;
import v5.A_2;

public final class LabelBlock implements e_2 {


    public final WidgetSnap host;

    public final String text;

    public final Integer limit;

    public final int minValue;

    public final int maxValue;

    public final int padding;


    /**
     * Parameters are renamed when stored: format becomes text, units becomes limit, widthPx
     * becomes minValue, heightPx becomes maxValue and flags becomes padding.
     */
    public LabelBlock(WidgetSnap host, String format,
                      Integer units, int widthPx, int heightPx, int minSdk, int flags) {
        this.host = host;
        this.text = format;
        this.limit = units;
        this.minValue = widthPx;
        this.maxValue = heightPx;
        this.padding = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {

        int i4 = q_2.F(1);
        WidgetSnap host = this.host;

        int minSdk = this.maxValue;
        int minSdk2 = this.padding;
        // padding is passed last, after q_2.F(1), rather than next to the other ints.
        ClimateContent.infoChip(host, this.text, this.limit, this.minValue, minSdk, (I_2) p0, i4, minSdk2);
        return A_2.a;
    }


}
