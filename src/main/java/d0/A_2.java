/*
 * Argument-free operation that resets the slot writer: it fails through Z.l_2.a while n is
 * nonzero, calls G, zeroes t, i, j_3 and o, and sets u to o() minus h.
 */
package d0;

public final class A_2 extends J_2 {
    public static final A_2 c = new A_2(0, 0, 3);

    public A_2(final int intArgs, final int objectArgs, final int mask) {
        super(intArgs, objectArgs, mask);
    }

    @Override
    public final void a(final P.y_2 args, final Z.b_2 applier, final c0.k_2 slots, final j0.j_2 context, final K_2 scope) {
        if (slots.n != 0) {
            Z.l_2.a("Cannot reset when inserting");
        }
        slots.G();
        slots.t = 0;
        slots.u = slots.o() - slots.h;
        slots.i = 0;
        slots.j_3 = 0;
        slots.o = 0;
    }
}
