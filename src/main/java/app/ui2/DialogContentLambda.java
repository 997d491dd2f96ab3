/*
 * Captures the eleven arguments for DropdownMenuItem.Item and replays them, together with the
 * composer and flags, when invoked, then returns v5.Unit.INSTANCE.
 */
package app.ui2;

public final class DialogContentLambda implements J5.Function2 {
    public final boolean enabled;
    public final J5.Function0 onDismiss;
    public final p0.n_2 modifier;
    public final long containerColor;
    public final o.M0 properties;
    public final q1.C_2 colors;
    public final w0.Q shape;
    public final long tonalElevation;
    public final float elevation;
    public final float depthCue;
    public final j0.d_2 content;

    /**
     * Only the eleven item arguments are kept in fields, and the trailing flags parameter plays no
     * part in invoke.
     */
    public DialogContentLambda(boolean enabled, J5.Function0 onDismiss, p0.n_2 modifier, long containerColor, o.M0 properties, q1.C_2 colors, w0.Q shape, long tonalElevation, float elevation, float depthCue, j0.d_2 content, int flags) {
        this.enabled = enabled;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.containerColor = containerColor;
        this.properties = properties;
        this.colors = colors;
        this.shape = shape;
        this.tonalElevation = tonalElevation;
        this.elevation = elevation;
        this.depthCue = depthCue;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composer, Object $changed) {
        Z.I_2 c = (Z.I_2)composer;
        ((Integer)$changed).intValue();
        // The flags come from the constant 49 through Z.q_2.F, independent of the incoming
        // $changed value, which is only unboxed.
        int flags = Z.q_2.F(49);
        j0.d_2 content = this.content;
        // The arguments go out in the same order the constructor received them, with the composer
        // and flags appended last.
        DropdownMenuItem.Item(enabled, onDismiss, modifier, containerColor, properties, colors, shape, tonalElevation, elevation, depthCue, content, c, flags);
        return v5.Unit.INSTANCE;
    }
}
