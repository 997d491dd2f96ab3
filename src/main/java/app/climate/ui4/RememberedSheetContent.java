/*
 * Supplies one of two text buttons for a sheet. Variant 0 passes DeviceEntry.confirmLabel and
 * every other variant passes DeviceEntry.dismissLabel. Each button's action is a
 * ToggleAndInvokeAction with the matching variant, so confirm reports true to onResult and dismiss
 * reports false, and onAfter runs after either one. The action object is stored with composer.k0
 * and read back with composer.M(). It is rebuilt only when composer.g flags either callback, or
 * when M() returns Z.k_2.a.
 */
package app.climate.ui4;

public final class RememberedSheetContent implements J5.e_2 {
    public final int variant;
    public final J5.c_2 onResult;
    public final J5.a_2 onAfter;

    public RememberedSheetContent(J5.c_2 onResult, J5.a_2 onAfter, int variant) {
        this.variant = variant;
        this.onResult = onResult;
        this.onAfter = onAfter;
    }

    @Override
    public final Object invoke(Object object0, Object object1) {
        switch (this.variant) {
            case 0: {
                Z.I_2 composer = (Z.I_2) object0;
                if ((((Number) object1).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                }
                else {
                    composer.Z(-1633490746);
                    // The bitwise OR does not short-circuit, so composer.g is called for both
                    // callbacks even when the first returns true.
                    boolean changed = composer.g(this.onResult) | composer.g(this.onAfter);
                    Object remembered = composer.M();
                    if (changed || remembered == Z.k_2.a) {
                        remembered = new ToggleAndInvokeAction(this.onResult, this.onAfter, 0);
                        composer.k0(remembered);
                    }
                    composer.q(false);
                    DeviceEvent.textButton(((J5.a_2) remembered), null, false, null, null, null, null, DeviceEntry.confirmLabel, composer, 805306368, 510);
                }
                return v5.A_2.a;
            }
            default: {
                Z.I_2 composer = (Z.I_2) object0;
                if ((((Number) object1).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                }
                else {
                    composer.Z(-1633490746);
                    boolean changed = composer.g(this.onResult) | composer.g(this.onAfter);
                    Object remembered = composer.M();
                    if (changed || remembered == Z.k_2.a) {
                        // Variant 1 makes ToggleAndInvokeAction pass false, which pairs the
                        // dismiss label with a negative result.
                        remembered = new ToggleAndInvokeAction(this.onResult, this.onAfter, 1);
                        composer.k0(remembered);
                    }
                    composer.q(false);
                    DeviceEvent.textButton(((J5.a_2) remembered), null, false, null, null, null, null, DeviceEntry.dismissLabel, composer, 805306368, 510);
                }
                return v5.A_2.a;
            }
        }
    }
}
