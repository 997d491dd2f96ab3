/*
 * Draws a one-line label as a row, in one of two forms chosen by which constructor overload ran.
 * The (color, enabled, text) overload gives kind 0: a PulsingDot followed by text. The (enabled,
 * color, text) overload gives kind 1: an icon followed by bold text. The overloads differ only in
 * parameter order, so swapping the first two arguments selects the other form. Both branches emit
 * the row node the same way before adding children and end with composer.q(true).
 */
package app.climate.ui4;

import J5.Function2;
import T.o4;
import app.app.ClimateHelpers;
import app.data.SqlExecutor;
import v5.Unit;

public final class LabelContent implements Function2 {
    public final int kind;
    public final long color;
    public final boolean enabled;
    public final String text;

    public LabelContent(long color, boolean enabled, String text) {
        this.kind = 0;
        this.color = color;
        this.enabled = enabled;
        this.text = text;
    }

    public LabelContent(boolean enabled, long color, String text) {
        this.kind = 1;
        this.enabled = enabled;
        this.color = color;
        this.text = text;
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
                        p0.n_2 companion = p0.n_2.a;
                        // The kind 0 modifier is built from the constant 28 and the values 9 and
                        // 10. Kind 1 instead uses v.c_2.y with 10 and its shared spacing of 5.
                        p0.q_2 padded = v.c_2.B(v.x0_2.d(companion, 28), 9, 0.0F, 10, 0.0F, 10);
                        p0.h_2 centerVertically = p0.b_2.t;
                        v.t0_2 rowPolicy = v.s0_2.a(v.j_2.a, centerVertically, composer, 48);
                        // keyHash, localMap and modifier are all read before composer.d0(). The
                        // five Z.q_2 calls after it receive them in a fixed order, and that order
                        // is identical in the kind 1 branch.
                        int keyHash = Long.hashCode(composer.T);
                        Z.o0_2 localMap = composer.m();
                        p0.q_2 modifier = p0.a_2.c(composer, padded);
                        Q0.e_2 constructor = Q0.f_2.b;
                        // emit the row node
                        composer.d0();
                        // composer.S chooses between composer.l with the node constructor and
                        // composer.n0(). Either way, the same values are applied afterwards.
                        if (composer.S) {
                            composer.l(constructor);
                        } else {
                            composer.n0();
                        }
                        Z.q_2.D(Q0.f_2.f, composer, rowPolicy);
                        Z.q_2.D(Q0.f_2.e, composer, localMap);
                        Z.q_2.D(Q0.f_2.g, composer, keyHash);
                        Z.q_2.z(composer, Q0.f_2.h);
                        Z.q_2.D(Q0.f_2.d, composer, modifier);
                        // The dot gets size 0 and flag 0 here, unlike ToggleContent, which
                        // forwards a size of its own.
                        ClimateComponentsKt.PulsingDot(color, enabled, 0, composer, 0);
                        v.c_2.h(composer, v.x0_2.l(companion, 6));
                        Z.Z0_2 themeLocal = T.S1_2.b;
                        b1.P_2 textStyle = ((T.O1_2) composer.k(themeLocal)).b.n;
                        // The text color is derived from the theme's a.q color with 0.86, so in
                        // kind 0 the color field only reaches the dot, never the text.
                        long textColor = w0.t_2.b(0.86F, ((T.O1_2) composer.k(themeLocal)).a.q);
                        o4.b(text, null, textColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 131066);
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
                        p0.n_2 companion = p0.n_2.a;
                        // spacing is used twice: as the second value to v.c_2.y and as the width
                        // of the gap between the icon and the text. Changing it moves both.
                        float spacing = 5;
                        p0.q_2 padded = v.c_2.y(companion, 10, spacing);
                        p0.h_2 centerVertically = p0.b_2.t;
                        v.t0_2 rowPolicy = v.s0_2.a(v.j_2.a, centerVertically, composer, 48);
                        int keyHash = Long.hashCode(composer.T);
                        Z.o0_2 localMap = composer.m();
                        p0.q_2 modifier = p0.a_2.c(composer, padded);
                        Q0.e_2 constructor = Q0.f_2.b;
                        composer.d0();
                        if (composer.S) {
                            composer.l(constructor);
                        } else {
                            composer.n0();
                        }
                        Z.q_2.D(Q0.f_2.f, composer, rowPolicy);
                        Z.q_2.D(Q0.f_2.e, composer, localMap);
                        Z.q_2.D(Q0.f_2.g, composer, keyHash);
                        Z.q_2.z(composer, Q0.f_2.h);
                        Z.q_2.D(Q0.f_2.d, composer, modifier);
                        // true gives SqlExecutor.getActiveIcon() and false gives
                        // ClimateHelpers.getLockIcon(). Unlike kind 0, the color field tints both
                        // the icon and the text.
                        D0.g_2 activeIcon = enabled ? SqlExecutor.getActiveIcon() : ClimateHelpers.getLockIcon();
                        p0.q_2 iconModifier = v.x0_2.h(companion, 14);
                        long tint = color;
                        T.w1_2.a(activeIcon, null, iconModifier, tint, composer, 432, 0);
                        v.c_2.h(composer, v.x0_2.l(companion, spacing));
                        b1.P_2 textStyle = ((T.O1_2) composer.k(T.S1_2.b)).b.n;
                        f1.m_2 bold = f1.m_2.f;
                        // Bold weight f1.m_2.f is passed, with 1572864 as the flags where kind 0
                        // passes 0.
                        o4.b(text, null, tint, 0L, bold, 0L, null, 0L, 0, false, 0, 0, textStyle, composer, 1572864, 0, 131002);
                        composer.q(true);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
