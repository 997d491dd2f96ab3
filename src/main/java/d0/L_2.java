/*
 * Append-only queue of operations kept in three parallel arrays: l holds the J_2 ops, n their int
 * arguments and p their object arguments, with m, o and q as the used lengths. Callers append with
 * U and then fill the newly reserved tail of n and p; S replays every op in order through a P.y_2
 * cursor and finally calls R to empty the queue.
 */
package d0;

public final class L_2 extends T4.u_2 {
    public J_2[] l;
    public int m;
    public int[] n;
    public int o;
    public Object[] p;
    public int q;

    public L_2() {
        this.l = new J_2[16];
        this.n = new int[16];
        this.p = new Object[16];
    }

    public final void R() {
        this.m = 0;
        this.o = 0;
        w5.k_2.F(0, this.q, null, this.p);
        this.q = 0;
    }

    // Runs every queued operation in order, then clears the queue.
    public final void S(final Z.b_2 applier, final c0.k_2 slots, final j0.j_2 context, final K_2 scope) {
        if (this.m != 0) {
            final P.y_2 args = new P.y_2(this);
            while (true) {
                final L_2 list = (L_2) args.e;
                final J_2 op = list.l[args.b];
                // The location is taken before the op runs so a failure can be reported with it;
                // the error is rethrown whether or not a scope is present.
                final c0.b_2 location = op.b(args);
                try {
                    op.a(args, applier, slots, context, scope);
                } catch (Throwable error) {
                    if (scope != null) {
                        f1.h_2.m(error, new A.g_2(location, slots, scope, 11));
                    }
                    throw error;
                }
                int index = args.b;
                final int count = list.m;
                if (index >= count) {
                    break;
                }
                // The cursor's int and object offsets advance by the counts of the op just run, so
                // the next op reads its own arguments: after an op with one int and no objects,
                // c_3 grows by 1.
                final J_2 current = list.l[index];
                args.c_3 += current.a;
                args.d += current.b;
                index++;
                args.b = index;
                if (index >= count) {
                    break;
                }
            }
        }
        this.R();
    }

    public final boolean T() {
        return this.m == 0;
    }

    // Appends an operation, growing each backing array by up to 1024 entries when full.
    public final void U(final J_2 op) {
        final int opCount = this.m;
        final J_2[] ops = this.l;
        if (opCount == ops.length) {
            // For example 16 slots become 32 and 2000 become 3024; the int and object arrays take
            // the larger of that and the size one op actually needs.
            final J_2[] items = new J_2[opCount + ((opCount <= 1024) ? opCount : 1024)];
            System.arraycopy(ops, 0, items, 0, opCount);
            this.l = items;
        }
        final int intArgs = op.a;
        final int intSize = this.o + intArgs;
        final int[] ints = this.n;
        final int length = ints.length;
        if (intSize > length) {
            final int grown = length + ((length <= 1024) ? length : 1024);
            final int[] array = new int[(grown >= intSize) ? grown : intSize];
            w5.k_2.z(ints, array, 0, 0, length);
            this.n = array;
        }
        final int objectArgs = op.b;
        final int objectSize = this.q + objectArgs;
        final Object[] objects = this.p;
        final int length2 = objects.length;
        if (objectSize > length2) {
            final int grown = length2 + ((length2 <= 1024) ? length2 : 1024);
            final Object[] array = new Object[(grown >= objectSize) ? grown : objectSize];
            System.arraycopy(objects, 0, array, 0, length2);
            this.p = array;
        }
        this.l[this.m++] = op;
        this.o += intArgs;
        this.q += objectArgs;
    }
}
