/*
 * Produces a title piece keyed on isNew. Variant 0 passes the text "New rule" or "Edit rule" to
 * o4.b. Any other variant calls IconButtonWrapper.icon with the same flag.
 */
package app.climate.ui4;

import T.o4;
import app.climate.icons.IconButtonWrapper;

public final class TitleContent implements J5.e_2 {
    public final int variant;
    public final boolean isNew;

    public TitleContent(int variant, boolean isNew) {
        this.variant = variant;
        this.isNew = isNew;
    }

    @Override
    public final Object invoke(Object object0, Object object1) {
        switch (this.variant) {
            case 0: {
                Z.I_2 composer = (Z.I_2) object0;
                // When the low two bits of the second argument are 2 and composer.B() is true,
                // composer.S() runs instead of either call.
                if ((((Number) object1).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                }
                else {
                    o4.b((this.isNew ? "New rule" : "Edit rule"), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                }
                return v5.A_2.a;
            }
            default: {
                Z.I_2 composer = (Z.I_2) object0;
                if ((((Number) object1).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                }
                else {
                    IconButtonWrapper.icon(this.isNew, composer, 0);
                }
                return v5.A_2.a;
            }
        }
    }
}
