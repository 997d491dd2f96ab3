/*
 * Emits a row with three children: a leading box, a weighted middle row that runs the stored
 * content lambda, and a trailing box. Both boxes call l.y_2.b with the same four m.A_2 spec
 * fields, differing only in alignment (p0.b_2.v or p0.b_2.x) and in the ColorContentLambda they
 * wrap, which gets leadingIconColor or trailingIconColor. The outer row's measure policy comes
 * from arrangement and p0.b_2.t. The whole body runs only when c.P allows it, and c.S() is called
 * otherwise.
 */
package app.ui2;

public final class TabRowLambda implements J5.Function2 {
    public final float height;
    public final v.o0_2 contentPadding;
    public final SpacedByArrangement arrangement;
    public final m.A_2 enterSpec, enterFadeSpec, exitSpec, exitFadeSpec;
    public final long leadingIconColor;
    public final j0.d_2 content;
    public final long trailingIconColor;

    public TabRowLambda(float height, v.o0_2 contentPadding, SpacedByArrangement arrangement, m.A_2 enterSpec, m.A_2 enterFadeSpec, m.A_2 exitSpec, m.A_2 exitFadeSpec, long leadingIconColor, j0.d_2 content, long trailingIconColor) {
        this.height = height;
        this.contentPadding = contentPadding;
        this.arrangement = arrangement;
        this.enterSpec = enterSpec;
        this.enterFadeSpec = enterFadeSpec;
        this.exitSpec = exitSpec;
        this.exitFadeSpec = exitFadeSpec;
        this.leadingIconColor = leadingIconColor;
        this.content = content;
        this.trailingIconColor = trailingIconColor;
    }

    @Override
    public final Object invoke(Object composer, Object $changed) {
        Z.I_2 c = (Z.I_2)composer;
        int flags = ((Integer)$changed).intValue();
        // isSkipping is false only when the low two bits of flags equal 2.
        boolean isSkipping = (flags & 3) != 2;
        if (c.P(flags & 1, isSkipping)) {
            p0.n_2 mod = p0.n_2.a;
            // Two size constraints stack here, one built from BarDefaults.barHeight and then one
            // from the stored height, before contentPadding is applied on top.
            p0.q_2 minSized = v.x0_2.m(mod, 0f, BarDefaults.barHeight, 1);
            p0.q_2 padded = v.x0_2.b(minSized, 0f, this.height, 1);
            p0.q_2 insetsPadded = v.c_2.w(padded, this.contentPadding);
            p0.h_2 vertical = p0.b_2.t;
            // The row measure policy combines the stored SpacedByArrangement with the vertical
            // alignment p0.b_2.t, and 48 is passed through as given.
            v.t0_2 measurePolicy = v.s0_2.a(this.arrangement, vertical, c, 48);
            int hash = Long.hashCode(c.T);
            Z.o0_2 compositionLocalScope = c.m();
            p0.q_2 materialized = p0.a_2.c(c, insetsPadded);
            Q0.g_2.l.getClass();
            Q0.e_2 constructor = Q0.f_2.b;
            // This outer c.d0() is closed only by the final c.q(true) of the branch, after all
            // three children have opened and closed their own blocks inside it.
            c.d0();
            // c.S chooses between c.l(constructor) and c.n0(), and the same choice is repeated for
            // each child block below.
            if (c.S) {
                c.l(constructor);
            } else {
                c.n0();
            }
            Q0.d_2 setMeasurePolicy = Q0.f_2.f;
            Z.q_2.D(setMeasurePolicy, c, measurePolicy);
            Q0.d_2 setLocalScope = Q0.f_2.e;
            Z.q_2.D(setLocalScope, c, compositionLocalScope);
            Q0.d_2 setHash = Q0.f_2.g;
            Z.q_2.D(setHash, c, Integer.valueOf(hash));
            Q0.c_2 invalidate = Q0.f_2.h;
            Z.q_2.z(c, invalidate);
            Q0.d_2 setModifier = Q0.f_2.d;
            Z.q_2.D(setModifier, c, materialized);

            // Leading box with the animated icon
            p0.i_2 topStart = p0.b_2.a;
            O0.P_2 boxPolicy = v.p_2.d(topStart, false);
            int hash1 = Long.hashCode(c.T);
            Z.o0_2 localScope1 = c.m();
            p0.q_2 materialized1 = p0.a_2.c(c, mod);
            c.d0();
            if (c.S) {
                c.l(constructor);
            } else {
                c.n0();
            }
            Z.q_2.D(setMeasurePolicy, c, boxPolicy);
            Z.q_2.D(setLocalScope, c, localScope1);
            // D0.I_2.q takes the hash together with setHash and invalidate, in place of the
            // separate Z.q_2.D and Z.q_2.z calls the outer block makes.
            D0.I_2.q(hash1, c, setHash, c, invalidate);
            Z.q_2.D(setModifier, c, materialized1);
            p0.g_2 leadingAlignment = p0.b_2.v;
            m.A_2 enterSpec = this.enterSpec;
            l.Q enter = l.L_2.a(enterSpec, leadingAlignment, 12);
            m.A_2 enterFadeSpec = this.enterFadeSpec;
            // The enter transition combines l.L_2.a, built from enterSpec and the leading
            // alignment, with l.L_2.b from enterFadeSpec. The exit transition pairs l.L_2.d with
            // l.L_2.c in the same way.
            l.Q enterTransition = enter.a(l.L_2.b(enterFadeSpec, 2));
            m.A_2 exitSpec = this.exitSpec;
            l.S exit = l.L_2.d(exitSpec, leadingAlignment, 12);
            m.A_2 exitFadeSpec = this.exitFadeSpec;
            // The wrapped ColorContentLambda is created with kind 1 and leadingIconColor, and the
            // trailing box uses kind 2 with trailingIconColor.
            l.y_2.b(false, null, enterTransition, exit.a(l.L_2.c(exitFadeSpec, 2)), null,
                    j0.e_2.e(-181659180, new ColorContentLambda(1, this.leadingIconColor), c), c, 1572870);
            // c.Z opens a group that the c.q(false) two lines later closes, and the c.q(true)
            // after that closes the leading box.
            c.Z(-37113233);
            v.c_2.h(c, v.x0_2.l(mod, 0));
            c.q(false);
            c.q(true);

            // Weighted middle row holding the content
            float weight = 1.0F;
            if (!(1.0F > 0.0)) {
                w.a_2.a("invalid weight; must be greater than zero");
            }
            // weight is fixed at 1.0, which passes the positive check and is below
            // Float.MAX_VALUE, so v.f0_2 receives 1.0 unchanged with false as its second argument.
            v.f0_2 weighted = new v.f0_2(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : weight, false);
            // The middle row uses v.j_2.a rather than the stored arrangement, with the same
            // vertical alignment and 54 passed through.
            v.t0_2 rowPolicy = v.s0_2.a(v.j_2.a, vertical, c, 54);
            int hash2 = Long.hashCode(c.T);
            Z.o0_2 localScope2 = c.m();
            // Unlike the two boxes, which use the bare mod, this child's modifier is the weighted
            // v.f0_2.
            p0.q_2 materialized2 = p0.a_2.c(c, weighted);
            c.d0();
            if (c.S) {
                c.l(constructor);
            } else {
                c.n0();
            }
            Z.q_2.D(setMeasurePolicy, c, rowPolicy);
            Z.q_2.D(setLocalScope, c, localScope2);
            D0.I_2.q(hash2, c, setHash, c, invalidate);
            Z.q_2.D(setModifier, c, materialized2);
            // content runs inside the middle row, between its c.d0() and the c.q(true) that closes
            // it.
            this.content.invoke(c, Integer.valueOf(0));
            c.q(true);

            // Trailing box with the animated icon
            O0.P_2 boxPolicy2 = v.p_2.d(topStart, false);
            int hash3 = Long.hashCode(c.T);
            Z.o0_2 localScope3 = c.m();
            p0.q_2 materialized3 = p0.a_2.c(c, mod);
            c.d0();
            if (c.S) {
                c.l(constructor);
            } else {
                c.n0();
            }
            Z.q_2.D(setMeasurePolicy, c, boxPolicy2);
            Z.q_2.D(setLocalScope, c, localScope3);
            D0.I_2.q(hash3, c, setHash, c, invalidate);
            Z.q_2.D(setModifier, c, materialized3);
            // The trailing box repeats the leading box's steps with p0.b_2.x in place of p0.b_2.v,
            // reusing the same four spec fields.
            p0.g_2 trailingAlignment = p0.b_2.x;
            l.y_2.b(false, null, l.L_2.a(enterSpec, trailingAlignment, 12).a(l.L_2.b(enterFadeSpec, 2)),
                    l.L_2.d(exitSpec, trailingAlignment, 12).a(l.L_2.c(exitFadeSpec, 2)), null,
                    j0.e_2.e(-1090690805, new ColorContentLambda(2, this.trailingIconColor), c), c, 1572870);
            c.Z(-1514776840);
            v.c_2.h(c, v.x0_2.l(mod, 0));
            c.q(false);
            c.q(true);
            // This last c.q(true) closes the outer row opened by the first c.d0() of the branch.
            c.q(true);
        } else {
            c.S();
        }
        return v5.Unit.INSTANCE;
    }
}
