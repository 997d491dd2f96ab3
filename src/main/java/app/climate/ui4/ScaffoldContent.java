/*
 * Passes slots for a top bar to T.x_2.b, in one of two layouts fixed by the constructor used.
 * Variant 0 uses a TitleContent title driven by enabled, a ValueParsers navigation slot with
 * onAction, and a TopAppBarSlot trailing slot with onDismiss. Variant 1 uses a TokenSupplier title
 * from the string and a SyncContinuation navigation slot built from onAction and enabled. It
 * passes no trailing slot and takes an extra argument from B5_2.b.
 */
package app.climate.ui4;

import T.B5_2;

public final class ScaffoldContent implements J5.e_2 {
    public final int variant;
    /**
     * Holds the title String in variant 1 and the dismiss action in variant 0. The casts in invoke
     * rely on this pairing, which only the constructors set.
     */
    public final Object payload;
    public final boolean enabled;
    public final J5.a_2 onAction;

    public ScaffoldContent(String title, boolean enabled, J5.a_2 onAction) {
        this.variant = 1;
        this.payload = title;
        this.enabled = enabled;
        this.onAction = onAction;
    }

    public ScaffoldContent(boolean enabled, J5.a_2 onAction, J5.a_2 onDismiss) {
        this.variant = 0;
        this.enabled = enabled;
        this.onAction = onAction;
        this.payload = onDismiss;
    }

    @Override
    public final Object invoke(Object object0, Object object1) {
        J5.a_2 action = this.onAction;
        boolean flag = this.enabled;
        Object extra = this.payload;
        switch (this.variant) {
            case 0: {
                Z.I_2 composer = (Z.I_2) object0;
                if ((((Number) object1).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                }
                else {
                    // TitleContent of variant 0 chooses "New rule" when flag is true and "Edit
                    // rule" when it is false.
                    j0.d_2 titleSlot = j0.e_2.e(-1974994642, new TitleContent(0, flag), composer);
                    j0.d_2 navigationSlot = j0.e_2.e(1489319020, new ValueParsers(2, action), composer);
                    T.x_2.b(titleSlot, null, navigationSlot, j0.e_2.e(391047011, new TopAppBarSlot(1, (J5.a_2) extra), composer), 0.0f, null, null, null, composer, 3462, 498);
                }
                return v5.A_2.a;
            }
            default: {
                Z.I_2 composer = (Z.I_2) object0;
                if ((((Number) object1).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                }
                else {
                    j0.d_2 titleSlot = j0.e_2.e(1571015137, new TokenSupplier((String) extra, 1), composer);
                    j0.d_2 navigationSlot = j0.e_2.e(-424287585, new SyncContinuation(action, flag), composer);
                    v.o0_2 defaults = B5_2.a;
                    T.x_2.b(titleSlot, null, navigationSlot, null, 0.0f, null, B5_2.b(((T.O1_2) composer.k(T.S1_2.b)).a.n, composer), null, composer, 390, 442);
                }
                return v5.A_2.a;
            }
        }
    }
}
