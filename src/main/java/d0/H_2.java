/*
 * Operation with one int argument, count, that calls the applier's s method count times; zero or a
 * negative count does nothing.
 */
package d0;

public final class H_2 extends J_2 {
    public static final H_2 c = new H_2(1, 0, 2);

    public H_2(final int intArgs, final int objectArgs, final int mask) {
        super(intArgs, objectArgs, mask);
    }

    @Override
    public final void a(final P.y_2 args, final Z.b_2 applier, final c0.k_2 slots, final j0.j_2 context, final K_2 scope) {
        for (int count = args.e(0), i = 0; i < count; ++i) {
            applier.s();
        }
    }
}
