/*
 * Operation with one int argument, count, that removes the last count slots of the slot writer's
 * current group v, first handing each E0_2 value to context.e and calling e() on each t0_2 value.
 */
package d0;

import Z.E0_2;
import Z.t0_2;

public final class E_2 extends J_2 {
    public static final E_2 c = new E_2(1, 0, 2);

    public E_2(final int intArgs, final int objectArgs, final int mask) {
        super(intArgs, objectArgs, mask);
    }

    @Override
    public final void a(final P.y_2 args, final Z.b_2 applier, final c0.k_2 slots, final j0.j_2 context, final K_2 scope) {
        final int count = args.e(0);
        final int group = slots.v;
        final int start = slots.N(slots.b, slots.r(group));
        final int end = slots.g(slots.b, slots.r(group + 1));
        // Notify the last `count` slots of the current group before they are removed.
        for (int slot = Math.max(start, end - count); slot < end; slot++) {
            final Object value = slots.c[slots.h(slot)];
            if (value instanceof E0_2) {
                context.e((E0_2) value);
            } else if (value instanceof t0_2) {
                ((t0_2) value).e();
            }
        }
        if (!(count > 0)) {
            Z.l_2.a("Check failed");
        }
        final int parent = slots.v;
        final int groupStart = slots.N(slots.b, slots.r(parent));
        final int removeStart = slots.g(slots.b, slots.r(parent + 1)) - count;
        if (removeStart < groupStart) {
            Z.l_2.a("Check failed");
        }
        slots.J(removeStart, count, parent);
        final int current = slots.i;
        // The writer's i position moves back by count only when it lies at or after the group
        // start.
        if (current >= groupStart) {
            slots.i = current - count;
        }
    }
}
