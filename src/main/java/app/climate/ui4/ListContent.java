/*
 * Passes three slots for a schedule screen to T.x_2.b. The title slot is a ComposeSlotLambda of
 * variant 3 over the schedule. The navigation slot is a ValueParsers of variant 5 with onBack. The
 * trailing slot is a ControlLambda built from onSave, disabled and the state.
 */
package app.climate.ui4;

import app.climate.ui3.ComposeSlotLambda;
import app.model.Schedule;

public final class ListContent implements J5.e_2 {
    public final Schedule schedule;
    public final J5.a_2 onBack;
    public final J5.a_2 onSave;
    public final boolean disabled;
    public final Z.b0_2 state;

    public ListContent(Schedule schedule, J5.a_2 onBack, J5.a_2 onSave, boolean disabled, Z.b0_2 state) {
        this.schedule = schedule;
        this.onBack = onBack;
        this.onSave = onSave;
        this.disabled = disabled;
        this.state = state;
    }

    @Override
    public final Object invoke(Object object0, Object object1) {
        Z.I_2 composer = (Z.I_2) object0;
        // When the low two bits of the second argument are 2 and composer.B() is true,
        // composer.S() runs and no slots are built.
        if ((((Number) object1).intValue() & 3) == 2 && composer.B()) {
            composer.S();
        }
        else {
            j0.d_2 titleSlot = j0.e_2.e(-1191071778, new ComposeSlotLambda(this.schedule, 3), composer);
            j0.d_2 navigationSlot = j0.e_2.e(-2064737380, new ValueParsers(5, this.onBack), composer);
            T.x_2.b(titleSlot, null, navigationSlot, j0.e_2.e(1370280147, new ControlLambda(this.onSave, this.disabled, this.state), composer), 0.0f, null, null, null, composer, 3462, 498);
        }
        return v5.A_2.a;
    }
}
