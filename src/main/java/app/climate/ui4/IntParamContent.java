/*
 * Defers a ComposeHelpers.TimePickerRow call. The value, callback and both bounds are captured
 * once, and each invoke passes them with the first argument as the Z.I_2 and a flag value derived
 * from the constant 49.
 */
package app.climate.ui4;

import J5.Function1;
import J5.Function2;
import app.ui.ComposeHelpers;
import v5.Unit;

public final class IntParamContent implements Function2 {
    public final int value;
    public final Function1 onChange;
    public final int min;
    public final int max;

    public IntParamContent(int value, Function1 onChange, int min, int max, int i) {
        this.value = value;
        this.onChange = onChange;
        this.min = min;
        this.max = max;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Z.I_2 composer = (Z.I_2) obj;
        int flags = Z.q_2.F(49);
        ComposeHelpers.TimePickerRow(value, onChange, min, max, composer, flags);
        return Unit.INSTANCE;
    }
}
