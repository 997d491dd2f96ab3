/*
 * Operation with one object argument that it passes to the slot writer's S method and nothing
 * else.
 */
package d0;

public final class F_2 extends J_2 {
    public static final F_2 c = new F_2(0, 1, 1);

    public F_2(final int intArgs, final int objectArgs, final int mask) {
        super(intArgs, objectArgs, mask);
    }

    @Override
    public final void a(final P.y_2 args, final Z.b_2 applier, final c0.k_2 slots, final j0.j_2 context, final K_2 scope) {
        slots.S(args.f(0));
    }
}
