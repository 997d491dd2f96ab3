/*
 * Wraps one of two deferred calls so that a caller can run them later with a composer. The
 * constructor that is used sets kind, and invoke uses kind to forward the stored arguments to
 * either Button.Row or Switch.Switch. The Object fields content and state hold different types for
 * each kind, so each branch casts them back to the types its constructor took.
 */
package app.ui2;

public final class ActionContentLambda implements J5.Function2 {
    public final int kind;
    public final p0.q_2 modifier;
    public final boolean enabled, selected;
    public final Object content, state;
    public final j0.d_2 colors;
    public final w0.Q shape;
    public final int changed;

    public ActionContentLambda(boolean enabled, J5.Function1 content, p0.q_2 modifier, boolean selected, w0.Q shape, ButtonColors state, j0.d_2 colors, int changed) {
        // Kind 0 selects the Button.Row branch, with state carrying the ButtonColors and content
        // the one-argument function.
        kind = 0;
        this.enabled = enabled;
        this.content = content;
        this.modifier = modifier;
        this.selected = selected;
        this.shape = shape;
        this.state = state;
        this.colors = colors;
        this.changed = changed;
    }

    public ActionContentLambda(p0.q_2 modifier, boolean enabled, boolean selected, SwitchColors content, j0.d_2 colors, t.l_2 state, w0.Q shape, int changed) {
        // Every kind other than 0 reaches the default branch, which passes content as SwitchColors
        // and state as t.l_2 to Switch.Switch.
        kind = 1;
        this.modifier = modifier;
        this.enabled = enabled;
        this.selected = selected;
        this.content = content;
        this.colors = colors;
        this.state = state;
        this.shape = shape;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object $changed) {
        switch (kind) {
            case 0:
                Z.I_2 c0 = (Z.I_2)composer;
                ((Integer)$changed).intValue();
                // The stored changed value is ORed with 1 before Z.q_2.F turns it into the flags
                // passed on.
                int flags = Z.q_2.F(changed | 1);
                j0.d_2 content = this.colors;
                Button.Row(enabled, (J5.Function1)this.content, modifier, selected, this.shape, (ButtonColors)this.state, content, c0, flags);
                break;

            default:
                Z.I_2 c1 = (Z.I_2)composer;
                ((Integer)$changed).intValue();
                int flags1 = Z.q_2.F(changed | 1);
                t.l_2 content_ = (t.l_2)state;
                w0.Q shape = this.shape;
                Switch.Switch(modifier, enabled, selected, (SwitchColors)this.content, colors, content_, shape, c1, flags1);
        }
        return v5.Unit.INSTANCE;
    }
}
