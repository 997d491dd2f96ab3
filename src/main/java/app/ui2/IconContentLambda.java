/*
 * Builds a padded container and runs the stored contentColor lambda inside it with two provided
 * values: a w0.t_2 built from tint, and a text style from TypographyHolder. The c.P check decides
 * whether this work happens, and c.S() is called instead when it does not.
 */
package app.ui2;

public final class IconContentLambda implements J5.Function2 {
    public final float size;
    public final long tint;
    public final j0.d_2 contentColor;

    public IconContentLambda(float size, long tint, j0.d_2 contentColor) {
        this.size = size;
        this.tint = tint;
        this.contentColor = contentColor;
    }

    @Override
    public final Object invoke(Object composer, Object $changed) {
        Z.I_2 c = (Z.I_2)composer;
        int flags = ((Integer)$changed).intValue();
        // isSkipping is false only when the low two bits of flags equal 2, for example flags 2,
        // and true for 0, 1 or 3. Both it and bit 0 go to c.P.
        boolean isSkipping = (flags & 3) != 2;
        if (c.P(flags & 1, isSkipping)) {
            p0.n_2 mod = p0.n_2.a;
            float padding = ItemRow.padding;
            // The stored size is the third padding value, after ItemRow.start and ItemRow.padding,
            // and ItemRow.end is applied on top in the next step.
            p0.q_2 padded = v.x0_2.k(mod, ItemRow.start, padding, this.size, 8);
            p0.q_2 end = v.c_2.w(padded, ItemRow.end);
            O0.P_2 measurePolicy = v.p_2.d(p0.b_2.a, false);
            int hash = Long.hashCode(c.T);
            Z.o0_2 zLocalScope = c.m();
            p0.q_2 materialized = p0.a_2.c(c, end);
            Q0.g_2.l.getClass();
            Q0.e_2 constructor = Q0.f_2.b;
            // This c.d0() is matched by the c.q(true) at the end of the branch, and the five Z.q_2
            // calls in between set up the block it opens.
            c.d0();
            if (c.S) {
                c.l(constructor);
            } else {
                c.n0();
            }
            Z.q_2.D(Q0.f_2.f, c, measurePolicy);
            Z.q_2.D(Q0.f_2.e, c, zLocalScope);
            Z.q_2.D(Q0.f_2.g, c, Integer.valueOf(hash));
            Z.q_2.z(c, Q0.f_2.h);
            Z.q_2.D(Q0.f_2.d, c, materialized);
            Z.s0_2[] providedValues = new Z.s0_2[2];
            b1.P_2 textStyle = TypographyHolder.fromToken(Y.W_2.d, c);
            providedValues[0] = ContentColor.Provider.a(new w0.t_2(this.tint));
            providedValues[1] = ButtonComponent.Instance.a(textStyle);
            // Both provided values apply only while contentColor runs, with ContentColor.Provider
            // paired with tint and ButtonComponent.Instance paired with the text style.
            Z.q_2.b(providedValues, this.contentColor, c, 8);
            c.q(true);
        } else {
            c.S();
        }
        return v5.Unit.INSTANCE;
    }
}
