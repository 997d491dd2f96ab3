/*
 * Holds one icon and draws it in one of two ways picked by kind at construction. Both branches
 * first apply the same check on the low two bits of the second argument and composer.B(). When
 * that check holds, they call composer.S() and draw nothing.
 */
package app.climate.ui4;

import J5.Function2;
import app.ui.ComposeHelpers;
import v5.Unit;

/**
 * Draws icon. Case 0 wraps it in its own box with a size-40 modifier and a theme tint. Any other
 * kind delegates to VectorIcon, with no size or tint set here.
 */
public final class ModifierContent implements Function2 {
    public final int kind;
    public final D0.g_2 icon;

    public ModifierContent(D0.g_2 icon, int kind) {
        this.kind = kind;
        this.icon = icon;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                {
                    Z.I_2 composer = (Z.I_2) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                        composer.S();
                    } else {
                        p0.i_2 topStart = p0.b_2.e;
                        p0.n_2 companion = p0.n_2.a;
                        // The box's measure policy comes from v.p_2.d with top-start alignment and
                        // false. The node modifier is the plain companion, so the size 40 is
                        // applied only to the icon.
                        O0.P_2 measurePolicy = v.p_2.d(topStart, false);
                        int keyHash = Long.hashCode(composer.T);
                        Z.o0_2 localMap = composer.m();
                        p0.q_2 modifier = p0.a_2.c(composer, companion);
                        Q0.e_2 constructor = Q0.f_2.b;
                        // emit the box node that holds the icon
                        composer.d0();
                        // composer.S selects composer.l with the node constructor or
                        // composer.n0(). Policy, local map, key hash and modifier are then set in
                        // that order.
                        if (composer.S) {
                            composer.l(constructor);
                        } else {
                            composer.n0();
                        }
                        Z.q_2.D(Q0.f_2.f, composer, measurePolicy);
                        Z.q_2.D(Q0.f_2.e, composer, localMap);
                        Z.q_2.D(Q0.f_2.g, composer, keyHash);
                        Z.q_2.z(composer, Q0.f_2.h);
                        Z.q_2.D(Q0.f_2.d, composer, modifier);
                        p0.q_2 iconModifier = v.x0_2.h(companion, 40);
                        // The tint is read from the theme local on each invoke rather than
                        // captured at construction.
                        long tint = ((T.O1_2) composer.k(T.S1_2.b)).a.a;
                        T.w1_2.a(this.icon, null, iconModifier, tint, composer, 432, 0);
                        composer.q(true);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Z.I_2 composer = (Z.I_2) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                        composer.S();
                    } else {
                        ComposeHelpers.VectorIcon(this.icon, composer, 0);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
