/*
 * Back callback built around a handle f made from d, e and this: d calls c() on the current handle
 * and, when the inherited flag a is set, makes a new one with true and sets g; c passes each event
 * to the e method of the handle's c member; b calls j(null) on it, first making one with false if
 * none is held; a calls c() on the handle and clears its b flag and g.
 */
package app.tile;

import P.Z_2;

import U5.B_2;

import c.t_2;

import kotlin.jvm.functions.Function2;

/**
 * Back callback that forwards back events to a handle (f) created from the scope d and the block e.
 */
public final class m_2 extends t_2 {
    public B_2 d;
    public Function2 e;
    public Z_2 f;
    public boolean g;

    @Override
    public final void a() {
        Z_2 handle = this.f;
        if (handle != null) {
            handle.c();
        }
        Z_2 current = this.f;
        if (current != null) {
            current.b = false;
        }
        g = false;
    }

    @Override
    public final void b() {
        Z_2 handle = this.f;
        // A handle whose b flag is false has c() called and is dropped here, so the next step
        // builds a replacement before j(null) is sent.
        if (handle != null && !handle.b) {
            handle.c();
            this.f = null;
        }

        // Start a fresh handle when none is active.
        if (this.f == null) {
            this.f = new Z_2(d, false, e, this);
        }

        Z_2 created = this.f;
        if (created != null) {
            ((W5.e_2) created.c).j(null);
        }

        Z_2 current = this.f;
        if (current != null) {
            current.b = false;
        }

        g = false;
    }

    @Override
    public final void c(c.b_2 event) {
        super.c(event);
        Z_2 handle = this.f;
        if (handle != null) {
            ((W5.e_2) handle.c).e(event);
        }
    }

    @Override
    public final void d(c.b_2 event) {
        super.d(event);
        Z_2 handle = this.f;
        if (handle != null) {
            handle.c();
        }

        if (a) {
            this.f = new Z_2(d, true, e, this);
        }

        g = true;
    }

    public m_2(boolean enabled) {
        super(enabled);
    }
}
