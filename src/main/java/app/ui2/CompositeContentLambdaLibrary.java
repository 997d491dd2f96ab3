/*
 * Emits, for kind 0, two nested nodes through the composer handed to invoke and calls the content
 * lambda inside the inner one. The constructor stores the six captured values and fixes kind at 0.
 * The outer node's modifier comes from a SingleCaptureLambda over slot, the inner one's from a
 * PairCaptureLambda over title and subtitle, and content receives colors. Both nodes are set up by
 * the same sequence of setter calls.
 */
package app.ui2;

// The library part of CompositeContentLambda.java (merged by R8 into the same class): kind 0, a
// content lambda that lays out two nested boxes around its content. Left out of the build (see
// README).

import lambdas.PairCaptureLambda;
import lambdas.SingleCaptureLambda;

public final class CompositeContentLambdaLibrary implements J5.Function2 {
    public final int kind;
    public final Object slot, title, subtitle, colors, state;
    public final v5.e_2 content;

    /**
     * Kind is always 0 here, so only case 0 of invoke ever runs.
     */
    public CompositeContentLambdaLibrary(Z.b0_2 slot, m.l0_2 title, m.l0_2 subtitle, Z.Y0_2 state, j0.d_2 content, ChildContent colors) {
        kind = 0;
        this.slot = slot;
        this.title = title;
        this.subtitle = subtitle;
        this.state = state;
        this.content = content;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object composer, Object $changed) {
        switch (this.kind) {
            case 0:
                Z.I_2 c0 = (Z.I_2)composer;
                int flags = ((Integer)$changed).intValue();
                // The lowest flag bit and whether the two low bits differ from 2 go to c0.P; for
                // flags 2 the second argument is false. When it returns false, the body is skipped
                // and only c0.S() runs.
                if (c0.P(flags & 1, (flags & 3) != 2)) {
                    p0.n_2 companion = p0.n_2.a;
                    Object slot = c0.M();
                    Z.d_2 composerEmpty = Z.k_2.a;
                    // The lambda is built only when c0.M() returns the Z.k_2.a sentinel, so later
                    // calls reuse the one passed to c0.k0.
                    if (slot == composerEmpty) {
                        slot = new SingleCaptureLambda((Z.b0_2)this.slot, 9);
                        c0.k0(slot);
                    }
                    p0.q_2 modifier = O0.x_2.l(companion, (J5.Function1)slot);
                    p0.i_2 alignment = p0.b_2.a;
                    O0.P_2 measurePolicy = v.p_2.d(alignment, false);
                    int hash = Long.hashCode(c0.T);
                    Z.o0_2 compositionLocalScope = c0.m();
                    p0.q_2 materialized = p0.a_2.c(c0, modifier);
                    Q0.g_2.l.getClass();
                    Q0.e_2 constructor = Q0.f_2.b;
                    c0.d0();
                    // When the field c0.S is set, c0.l gets the constructor; otherwise c0.n0()
                    // runs. The inner node repeats this branch.
                    if (c0.S) {
                        c0.l(constructor);
                    } else {
                        c0.n0();
                    }
                    Q0.d_2 setMeasurePolicy = Q0.f_2.f;
                    Z.q_2.D(setMeasurePolicy, c0, measurePolicy);
                    Q0.d_2 setLocalScope = Q0.f_2.e;
                    Z.q_2.D(setLocalScope, c0, compositionLocalScope);
                    Q0.d_2 setHash = Q0.f_2.g;
                    Z.q_2.D(setHash, c0, Integer.valueOf(hash));
                    Q0.c_2 invalidate = Q0.f_2.h;
                    Z.q_2.z(c0, invalidate);
                    Q0.d_2 setModifier = Q0.f_2.d;
                    Z.q_2.D(setModifier, c0, materialized);
                    // The state's current int value is read here and passed to c0.W with the fixed
                    // key.
                    c0.W(-1350495383, ((Number)((Z.Y0_2)this.state).getValue()).intValue());
                    m.l0_2 title = (m.l0_2)this.title;
                    boolean changed = c0.g(title);
                    m.l0_2 subtitle = (m.l0_2)this.subtitle;
                    changed |= c0.g(subtitle);
                    Object value = c0.M();
                    // The PairCaptureLambda is rebuilt when c0.g reports either title or subtitle
                    // as changed, or when nothing is stored yet.
                    if (changed || value == composerEmpty) {
                        value = new PairCaptureLambda(11, title, subtitle);
                        c0.k0(value);
                    }
                    p0.q_2 backdrop = w0.A_2.r(companion, (J5.Function1)value);
                    O0.P_2 measurePolicy2 = v.p_2.d(alignment, false);
                    int hash2 = Long.hashCode(c0.T);
                    Z.o0_2 zLocalScope2 = c0.m();
                    p0.q_2 materialized2 = p0.a_2.c(c0, backdrop);
                    c0.d0();
                    if (c0.S) {
                        c0.l(constructor);
                    } else {
                        c0.n0();
                    }
                    Z.q_2.D(setMeasurePolicy, c0, measurePolicy2);
                    Z.q_2.D(setLocalScope, c0, zLocalScope2);
                    // For the inner node, hash2, setHash and invalidate go together to D0.I_2.q,
                    // where the outer node uses two separate calls.
                    D0.I_2.q(hash2, c0, setHash, c0, invalidate);
                    Z.q_2.D(setModifier, c0, materialized2);
                    ((j0.d_2)this.content).b((ChildContent)this.colors, c0, Integer.valueOf(6));
                    c0.q(true);
                    c0.q(false);
                    c0.q(true);
                    break;
                }
                c0.S();
                break;
        }
        // Unit is returned for every kind and both branches.
        return v5.Unit.INSTANCE;
    }
}
