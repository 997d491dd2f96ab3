/*
 * Operation with one object argument, a t0_2 anchor, looked up in the context's i map.
 */
package d0;

import Z.t0_2;

import java.util.ArrayList;

public final class D_2 extends J_2 {
    public static final D_2 c = new D_2(0, 1, 1);

    public D_2(final int intArgs, final int objectArgs, final int mask) {
        super(intArgs, objectArgs, mask);
    }

    @Override
    public final void a(final P.y_2 args, final Z.b_2 applier, final c0.k_2 slots, final j0.j_2 context, final K_2 scope) {
        final t0_2 $anchor = (t0_2) args.f(0);
        Object found = null;
        final j.K_2 entries = context.i;
        if (entries != null) {
            found = entries.g($anchor);
        }
        final j0.g_2 entry = (j0.g_2) found;
        // On a hit the current context.e is pushed onto the j_3 stack, created on first use, and
        // replaced by the entry's b; a null map or a miss leaves the context unchanged.
        if (entry != null) {
            ArrayList stack;
            if ((stack = context.j_3) == null) {
                stack = new ArrayList();
                context.j_3 = stack;
            }
            stack.add(context.e);
            context.e = entry.b;
        }
    }
}
