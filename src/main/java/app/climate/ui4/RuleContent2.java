/*
 * Holds one Rule and draws its icon either inside a box it emits itself or through VectorIcon. The
 * icon is chosen at draw time from rule.getAbove(), so each invoke reads the rule's value then
 * instead of one stored at construction. Both kinds share the same check on the low two bits of
 * the second argument before drawing.
 */
package app.climate.ui4;

import app.app.ClimateHelpers;
import app.ui.ComposeHelpers;
import com.solnora.climate.auto.Rule;
import J5.Function2;
import v5.Unit;

/**
 * Draws a rule's icon: the sun when rule.getAbove() is true, otherwise the AC-unit icon. Case 0
 * builds its own box around the icon. Any other kind delegates to VectorIcon.
 */
public final class RuleContent2 implements Function2 {
    public final int kind;
    public final Rule rule;

    public RuleContent2(Rule rule, int kind) {
        this.kind = kind;
        this.rule = rule;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                {
                    Z.I_2 composer = (Z.I_2) obj;
                    // nothing changed and the composer may skip
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                        composer.S();
                    } else {
                        p0.i_2 topStart = p0.b_2.e;
                        p0.n_2 companion = p0.n_2.a;
                        // The box setup matches ModifierContent kind 0: top-start alignment with
                        // false, a plain companion modifier, and the node values applied in the
                        // same order.
                        O0.P_2 measurePolicy = v.p_2.d(topStart, false);
                        int keyHash = Long.hashCode(composer.T);
                        Z.o0_2 localMap = composer.m();
                        p0.q_2 modifier = p0.a_2.c(composer, companion);
                        Q0.e_2 constructor = Q0.f_2.b;
                        // emit the box node that holds the icon
                        composer.d0();
                        // composer.S picks composer.l with the constructor over composer.n0().
                        // Only after that are the policy, local map, key hash and modifier set.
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
                        // Unlike ModifierContent, no icon modifier is passed (null), and the flags
                        // are 48 and 4 rather than 432 and 0. The tint is still the theme's a.a
                        // color.
                        T.w1_2.a(this.rule.getAbove() ? ClimateHelpers.getSunIcon() : ClimateHelpers.getAcUnitIcon(), null, null,
                                ((T.O1_2) composer.k(T.S1_2.b)).a.a, composer, 48, 4);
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
                        // This picks the same icon through getAbove() but passes no tint; only the
                        // case 0 path reads the theme color.
                        ComposeHelpers.VectorIcon(this.rule.getAbove() ? ClimateHelpers.getSunIcon() : ClimateHelpers.getAcUnitIcon(), composer, 0);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
