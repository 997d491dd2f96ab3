package app.tile;

import Z.v_2;

public abstract class h_2 {
    // Composition local whose default comes from c_2.c.
    public static final v_2 a;

    static {
        // c_2.c is captured once, when this class is initialized.
        c_2 defaultFactory = c_2.c;
        a = new v_2(defaultFactory);
    }
}
