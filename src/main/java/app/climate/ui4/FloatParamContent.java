package app.climate.ui4;

import J5.Function2;
import app.ui.ComposeHelpers;
import v5.Unit;

public final class FloatParamContent implements Function2 {
    public final float size;
    public final int mask;
    public final int switching_field;

    public FloatParamContent(float size, int mask, int index) {
        this.size = size;
        this.mask = mask;
        this.switching_field = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Z.I_2 composer = (Z.I_2) obj;
        // mask is ORed with 1 before F, e.g. mask 6 gives F(7). switching_field goes to
        // VerticalPadding as its last argument.
        int flags = Z.q_2.F(mask | 1);
        ComposeHelpers.VerticalPadding(size, composer, flags, switching_field);
        return Unit.INSTANCE;
    }
}
