/*
 * Thin holder of one L_2 queue, forwarding R and S to it; b_2 appends through its l field
 * directly.
 */
package d0;

public final class a_2 extends T4.u_2 {
    public final L_2 l;

    public a_2() {
        this.l = new L_2();
    }

    public final void R() {
        this.l.R();
    }

    public final void S(final Z.b_2 applier, final c0.k_2 slots, final j0.j_2 context, final K_2 scope) {
        this.l.S(applier, slots, context, scope);
    }
}
