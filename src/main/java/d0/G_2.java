/*
 * Operation with two object arguments, a value and a Function2, passed together to the applier's f
 * method; slots and context go unused.
 */
package d0;

import kotlin.jvm.functions.Function2;

public final class G_2 extends J_2 {
    public static final G_2 c = new G_2(0, 2, 1);

    public G_2(final int intArgs, final int objectArgs, final int mask) {
        super(intArgs, objectArgs, mask);
    }

    @Override
    public final void a(final P.y_2 args, final Z.b_2 applier, final c0.k_2 slots, final j0.j_2 context, final K_2 scope) {
        applier.f(args.f(0), (Function2) args.f(1));
    }
}
