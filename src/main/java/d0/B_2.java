/*
 * Operation with one object argument, a Function0, which it passes to the b method of the
 * context's g member.
 */
package d0;

import kotlin.jvm.functions.Function0;

public final class B_2 extends J_2 {
    public static final B_2 c = new B_2(0, 1, 1);

    public B_2(final int intArgs, final int objectArgs, final int mask) {
        super(intArgs, objectArgs, mask);
    }

    @Override
    public final void a(final P.y_2 args, final Z.b_2 applier, final c0.k_2 slots, final j0.j_2 context, final K_2 scope) {
        final Function0 effect = (Function0) args.f(0);
        context.g.b(effect);
    }
}
