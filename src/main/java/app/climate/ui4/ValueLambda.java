/*
 * Replays one call to UiUtils.d with a captured value, enabled flag, DeviceState and action,
 * taking the composer from the caller.
 */
package app.climate.ui4;

import app.climate.ui2.UiUtils;
import app.model.DeviceState;
import J5.Function0;
import J5.Function2;
import Z.Composer;
import Z.ComposerKt;
import v5.Unit;

public final class ValueLambda implements Function2 {
    public final Double value;
    public final boolean enabled;
    public final DeviceState onValueChange;
    public final Function0 action;
    public final int kind;

    public ValueLambda(Double value, boolean enabled, DeviceState onValueChange, Function0 action, int i, int kind) {
        this.kind = kind;
        this.value = value;
        this.enabled = enabled;
        this.onValueChange = onValueChange;
        this.action = action;
    }

    @Override // J5.Function2
    public final Object invoke(Object composer, Object changed) {
        // Both kind branches make the same call. In each, the changed argument is only unboxed,
        // which throws if it is not a Number, and ComposerKt.F(1) is passed in its place.
        switch (this.kind) {
            case 0: {
                ((Number) changed).intValue();
                int updatedChanged = ComposerKt.F(1);
                // value is a boxed Double passed through as stored, so a null captured here
                // reaches UiUtils.d unchanged.
                UiUtils.d(this.value, this.enabled, this.onValueChange, this.action, (Composer) composer, updatedChanged);
                return Unit.a;
            }
            default: {
                ((Number) changed).intValue();
                int updatedChanged = ComposerKt.F(1);
                UiUtils.d(this.value, this.enabled, this.onValueChange, this.action, (Composer) composer, updatedChanged);
                return Unit.a;
            }
        }
    }
}
