/*
 * Builds the save area of a schedule form. Variant 0 computes canSave from the disabled flag and
 * the schedule and passes it to DeviceEvent.button. That button's click action is a StateForwarder
 * of variant 2, which hands the schedule's value at click time to onChange. Every other variant
 * passes elevation 3 and a nested variant 0 FormContent to f4_2.a.
 */
package app.climate.ui4;

import T.f4_2;
import app.model.Schedule;

public final class FormContent implements J5.e_2 {
    public final int variant;
    public final boolean disabled;
    public final J5.c_2 onChange;
    public final Z.b0_2 state;

    public FormContent(boolean disabled, J5.c_2 onChange, Z.b0_2 state, int variant) {
        this.variant = variant;
        this.disabled = disabled;
        this.onChange = onChange;
        this.state = state;
    }

    @Override
    public final Object invoke(Object object0, Object object1) {
        Z.I_2 composer = (Z.I_2) object0;
        switch (this.variant) {
            case 0: {
                if ((((Number) object1).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                }
                else {
                    Z.b0_2 schedule = this.state;
                    // Example: with disabled false, a schedule with one day but an empty devices
                    // list gives canSave false. Setting disabled to true gives false whatever the
                    // schedule holds.
                    boolean isDisabled = this.disabled;
                    // Saving needs days, devices and a non-blank name
                    boolean canSave = !isDisabled && !((Schedule) schedule.getValue()).days.isEmpty() && !((Schedule) schedule.getValue()).devices.isEmpty() && !R5.j_2.q0(((Schedule) schedule.getValue()).name);
                    p0.q_2 modifier = v.x0_2.d(v.c_2.x(v.c_2.G(v.x0_2.c(p0.n_2.a, 1.0f), v.c_2.g), 16), 54);
                    C.e_2 shape = C.g_2.a(18);
                    composer.Z(-1633490746);
                    J5.c_2 callback = this.onChange;
                    boolean changed = composer.g(callback) | composer.g(schedule);
                    Object remembered = composer.M();
                    // A new StateForwarder is built only when composer.g returns true for the
                    // callback or the schedule state, or when composer.M() returns Z.k_2.a.
                    // Otherwise the object from M() is reused as the click action.
                    if (changed || remembered == Z.k_2.a) {
                        remembered = new StateForwarder(callback, schedule, 2);
                        composer.k0(remembered);
                    }
                    J5.a_2 onClick = (J5.a_2) remembered;
                    composer.q(false);
                    DeviceEvent.button(onClick, modifier, canSave, shape, null, null, null, j0.e_2.e(-1238803826, new SaveButtonContent(isDisabled), composer), composer, 805306368, 496);
                }
                return v5.A_2.a;
            }
            default: {
                if ((((Number) object1).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                }
                else {
                    float elevation = 3;
                    Z.b0_2 schedule = this.state;
                    // The nested FormContent uses variant 0, so both branches share the same
                    // disabled flag, onChange callback and schedule state.
                    f4_2.a(null, null, 0L, 0L, elevation, 0.0f, j0.e_2.e(-874135426, new FormContent(this.disabled, this.onChange, schedule, 0), composer), composer, 12607488, 111);
                }
                return v5.A_2.a;
            }
        }
    }
}
