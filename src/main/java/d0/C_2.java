/*
 * Argument-free operation that only calls M on the slot writer; applier, context and scope go
 * unused.
 */
package d0;

public final class C_2 extends J_2 {
    public static final C_2 c = new C_2(0, 0, 3);

    public C_2(final int intArgs, final int objectArgs, final int mask) {
        super(intArgs, objectArgs, mask);
    }

    @Override
    public final void a(final P.y_2 args, final Z.b_2 applier, final c0.k_2 slots, final j0.j_2 context, final K_2 scope) {
        slots.M();
    }
}
