/*
 * Forwards a stored set of card arguments to CardLayoutKt.CardLayout when invoked with a composer.
 * The two constructors take the same values and differ only in the kind they set: the
 * nine-argument one sets 0, and the one with a trailing int sets 1, without keeping that int. Kind
 * 0 first asks c0.P whether to do the work and calls c0.S() otherwise. Kind 1 always calls
 * CardLayout.
 */
package app.ui2;

public final class SurfaceLambda implements J5.Function2 {
    public final p0.n_2 modifier;
    public final m.N_2 colors;
    public final Z.b0_2 shape;
    public final o.M0 tonalElevation;
    public final w0.Q textStyle;
    public final long containerColor;
    public final float borderWidth;
    public final float elevation;
    public final j0.d_2 content;
    public final int kind;

    public SurfaceLambda(p0.n_2 modifier, m.N_2 colors, Z.b0_2 shape, o.M0 tonalElevation, w0.Q textStyle, long containerColor, float borderWidth, float elevation, j0.d_2 content) {
        kind = 0;
        this.modifier = modifier;
        this.colors = colors;
        this.shape = shape;
        this.tonalElevation = tonalElevation;
        this.textStyle = textStyle;
        this.containerColor = containerColor;
        this.borderWidth = borderWidth;
        this.elevation = elevation;
        this.content = content;
    }

    public SurfaceLambda(p0.n_2 modifier, m.N_2 colors, Z.b0_2 shape, o.M0 tonalElevation, w0.Q textStyle, long containerColor, float borderWidth, float elevation, j0.d_2 content, int kindInt) {
        kind = 1;
        this.modifier = modifier;
        this.colors = colors;
        this.shape = shape;
        this.tonalElevation = tonalElevation;
        this.textStyle = textStyle;
        this.containerColor = containerColor;
        this.borderWidth = borderWidth;
        this.elevation = elevation;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composer, Object $changed) {
        switch (kind) {
            case 0:
                Z.I_2 c0 = (Z.I_2)composer;
                int flags = ((Integer)$changed).intValue();
                // c0.P receives bit 0 and whether the low two bits differ from 2. For example,
                // $changed 2 gives (0, false) and $changed 3 gives (1, true).
                if (c0.P(flags & 1, (flags & 3) != 2)) {
                    m.N_2 borderStroke = colors;
                    j0.d_2 content = this.content;
                    // This branch passes the literal 384 as flags directly, without going through
                    // Z.q_2.F, and colors goes in second.
                    CardLayoutKt.CardLayout(this.modifier, borderStroke, this.shape, this.tonalElevation, this.textStyle, this.containerColor, this.borderWidth, this.elevation, content, c0, 384);
                } else {
                    c0.S();
                }
                return v5.Unit.INSTANCE;
            default:
                Z.I_2 c1 = (Z.I_2)composer;
                ((Integer)$changed).intValue();
                // Kind 1 only unboxes the incoming $changed and derives its flags from the
                // constant 385 through Z.q_2.F, so it has no skip check.
                int flags1 = Z.q_2.F(385);
                m.N_2 borderStroke1 = colors;
                j0.d_2 content1 = this.content;
                CardLayoutKt.CardLayout(this.modifier, borderStroke1, this.shape, this.tonalElevation, this.textStyle, this.containerColor, this.borderWidth, this.elevation, content1, c1, flags1);
                return v5.Unit.INSTANCE;
        }
    }
}
