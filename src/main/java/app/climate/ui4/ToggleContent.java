/*
 * Defers a ClimateComponentsKt.PulsingDot call with the captured color, enabled flag and size.
 * Each invoke passes the first argument as the Z.I_2 and a flag value from the constant 1.
 */
package app.climate.ui4;

import J5.Function2;
import v5.Unit;

public final class ToggleContent implements Function2 {
    public final long color;
    public final boolean enabled;
    public final int size;

    public ToggleContent(long color, boolean enabled, int size, int i) {
        this.color = color;
        this.enabled = enabled;
        this.size = size;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Z.I_2 composer = (Z.I_2) obj;
        int flags = Z.q_2.F(1);
        ClimateComponentsKt.PulsingDot(color, enabled, size, composer, flags);
        return Unit.INSTANCE;
    }
}
