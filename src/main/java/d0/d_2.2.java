/*
 * Operation with one int argument passed to the slot writer's a method; b_2.e queues it with a
 * forward distance.
 */
package d0;

public final class d_2 extends J_2 {
    public static final d_2 c = new d_2(1, 0, 2);

    public d_2(final int intArgs, final int objectArgs, final int mask) {
        super(intArgs, objectArgs, mask);
    }

    @Override
    public final void a(final P.y_2 args, final Z.b_2 applier, final c0.k_2 slots, final j0.j_2 context, final K_2 scope) {
        slots.a(args.e(0));
    }
}
