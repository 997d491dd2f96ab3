/*
 * Argument-free operation that only calls the applier's h method; slots, context and scope go
 * unused.
 */
package d0;

public final class I_2 extends J_2 {
    public static final I_2 c = new I_2(0, 0, 3);

    public I_2(final int intArgs, final int objectArgs, final int mask) {
        super(intArgs, objectArgs, mask);
    }

    @Override
    public final void a(final P.y_2 args, final Z.b_2 applier, final c0.k_2 slots, final j0.j_2 context, final K_2 scope) {
        applier.h();
    }
}
