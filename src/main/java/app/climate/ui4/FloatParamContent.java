package app.climate.ui4;

import J5.Function2;
import app.ui.ComposeHelpers;
import v5.Unit;

public final class FloatParamContent implements Function2 {
    public final float size;
    public final int mask;
    public final int kind;

    public FloatParamContent(float size, int mask, int index) {
        this.size = size;
        this.mask = mask;
        this.kind = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Z.I_2 composer = (Z.I_2) obj;
        // mask is ORed with 1 before F, e.g. mask 6 gives F(7). kind goes to
        // VerticalPadding as its last argument.
        int flags = Z.q_2.F(mask | 1);
        ComposeHelpers.VerticalPadding(size, composer, flags, kind);
        return Unit.INSTANCE;
    }
}
