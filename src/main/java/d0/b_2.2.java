/*
 * Builds operations into the a_2 buffer for the composer a, batching them first: removals at one
 * index accumulate in i and l, a moved range in j, k and l, a count of pending s calls in g, and
 * pending values in h. d turns a pending removal or move into a z_2 or v_2 op, c turns the count
 * into an H_2 op and the values into a k_2 op, and e queues a d_2 seek.
 */
package d0;

import Z.V_2;
import Z.W_2;

import java.util.ArrayList;

public final class b_2 {
    public final Z.I_2 a;
    public a_2 b;
    public boolean c;
    public final Q0.t_2 d;
    public boolean e;
    public int f;
    public int g;
    public final ArrayList h;
    public int i;
    public int j;
    public int k;
    public int l;

    public b_2(final Z.I_2 composer, final a_2 buffer) {
        this.a = composer;
        this.b = buffer;
        this.d = new Q0.t_2(1, false);
        this.e = true;
        this.h = new ArrayList();
        this.i = -1;
        this.j = -1;
        this.k = -1;
    }

    public final void a(final V_2 anchor, final Z.n_2 slotTable, final W_2 sourceInformationMap, final W_2 otherMap) {
        final L_2 list = this.b.l;
        list.U(h_2.c);
        // U has just reserved this op's object slots at the end of p, so base is the first of its
        // four; the two maps go to base+2 and base+3.
        final int base = list.q - list.l[list.m - 1].b;
        final Object[] objects = list.p;
        objects[base] = anchor;
        objects[base + 1] = slotTable;
        objects[base + 3] = otherMap;
        objects[base + 2] = sourceInformationMap;
    }

    public final void b() {
        this.d();
        final ArrayList pending = this.h;
        // When Z.q_2.u accepts the pending values, Z.q_2.w is applied to them instead of counting
        // another call; either way any pending removal or move is flushed first.
        if (Z.q_2.u(pending)) {
            Z.q_2.w(pending);
            return;
        }
        ++this.g;
    }

    // Flushes the pending count and the pending values into the buffer.
    public final void c() {
        final int count = this.g;
        if (count > 0) {
            final L_2 list = this.b.l;
            list.U(H_2.c);
            list.n[list.o - list.l[list.m - 1].a] = count;
            this.g = 0;
        }
        final ArrayList pending = this.h;
        if (Z.q_2.u(pending)) {
            final a_2 buffer = this.b;
            final int size = pending.size();
            final Object[] values = new Object[size];
            for (int index = 0; index < size; ++index) {
                values[index] = pending.get(index);
            }
            // An empty list adds no op, but the list is cleared in both cases.
            if (size != 0) {
                final L_2 list = buffer.l;
                list.U(k_2.c);
                Q2.v_2.G(list, 0, values);
            }
            pending.clear();
        }
    }

    public final void d() {
        final int count = this.l;
        if (count <= 0) {
            return;
        }
        final int index = this.i;
        if (index >= 0) {
            // c runs first so counts and values queued earlier land ahead of this removal in the
            // buffer.
            this.c();
            final L_2 list = this.b.l;
            list.U(z_2.c);
            final int base = list.o - list.l[list.m - 1].a;
            list.n[base] = index;
            list.n[base + 1] = count;
            this.i = -1;
        }
        else {
            final int target = this.k;
            final int start = this.j;
            this.c();
            final L_2 list = this.b.l;
            list.U(v_2.c);
            final int base = list.o - list.l[list.m - 1].a;
            list.n[base + 1] = target;
            list.n[base] = start;
            list.n[base + 2] = count;
            this.j = -1;
            this.k = -1;
        }
        this.l = 0;
    }

    public final void e(final boolean atEnd) {
        int position;
        if (atEnd) {
            position = this.a.G.i;
        }
        else {
            position = this.a.G.g;
        }
        final int distance = position - this.f;
        // Seeks only move forward: with f at 5 and a reader position of 9 a d_2 op carries 4;
        // equal positions add nothing.
        if (distance < 0) {
            Z.l_2.a("Tried to seek backward");
        }
        if (distance > 0) {
            final L_2 list = this.b.l;
            list.U(d_2.c);
            list.n[list.o - list.l[list.m - 1].a] = distance;
            this.f = position;
        }
    }

    public final void f(final int index, final int count) {
        if (count <= 0) {
            return;
        }
        if (!(index >= 0)) {
            Z.l_2.a("Invalid remove index " + index);
        }
        // Extend the pending removal when it continues at the same index.
        if (this.i == index) {
            // With i at 3 and l at 2, f(3, 4) leaves l at 6; f(7, 1) would instead flush the
            // pending removal through d and start a new one at 7.
            this.l += count;
            return;
        }
        this.d();
        this.i = index;
        this.l = count;
    }
}
