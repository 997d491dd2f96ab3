/*
 * Draws the icon for the host's current HVAC mode. The mode id on WidgetSnap is resolved through
 * EntityBinder.findMode into an icon resource and a label, and the label falls back to "Mode" when
 * no mode matches. The tint comes from one of two style fields read through the I_2 argument,
 * chosen by primary. The icon size is 55% of the stored size.
 */
package app.climate.ui5;

import Z.I_2;
import app.model.EntityBinder;
import app.model.HvacMode;
import J5.e_2;
import v5.A_2;

public final class ModeSelectorBlock implements e_2 {


    public final WidgetSnap host;

    public final boolean primary;

    public final int size;


    /**
     * mask is stored as size, the base dimension the icon is scaled from.
     */
    public ModeSelectorBlock(int mask, WidgetSnap host,
                             boolean isPrimary) {
        this.host = host;
        this.primary = isPrimary;
        this.size = mask;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        I_2 c = (I_2) p0;
        if ((((Number) p1).intValue() & 3) == 2 && c.B()) {
            c.S();
        } else {
            WidgetSnap host = this.host;

            Integer id = host.mode;
            int i4 = ClimateContent.iconForMode(EntityBinder.findMode(id));
            V1.a_2 resource = new V1.a_2(i4);
            String ret;
            HvacMode mode = EntityBinder.findMode(id);
            if (mode != null) {
                ret = mode.label;
            } else {
                ret = "Mode";
            }
            j2.a_2 content;
            // primary picks style field d and otherwise field w; each branch first calls Z with
            // its own number, and q(false) follows either branch.
            if (primary) {
                c.Z(1065114536);
                content = ((c2.b_2) c.k(V1.k_2.e)).d;

            } else {
                c.Z(1065115901);
                content = ((c2.b_2) c.k(V1.k_2.e)).w;
            }
            c.q(false);
            V1.g_2 tint = new V1.g_2(new V1.v_2(content));
            // For example, a size of 40 gives 22 before P2.I_2.D is applied.
            float size = P2.I_2.D(this.size * .55f);

            L5.a_2.d(resource, ret, size, 0, tint, c, 32768, 8);
        }
        return A_2.a;
    }


}
