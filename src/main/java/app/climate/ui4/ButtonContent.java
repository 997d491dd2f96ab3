/*
 * Adapts a fixed set of stepper arguments to a two-argument callable. The constructor captures the
 * label, icon id, both callbacks and both flags, and each invoke hands them to
 * ComposeHelpers.LabeledStepper with the first argument cast to Z.I_2.
 */
package app.climate.ui4;

import J5.Function0;
import J5.Function2;
import app.ui.ComposeHelpers;
import v5.Unit;

public final class ButtonContent implements Function2 {
    public final String label;
    public final int iconId;
    public final Function0 onClick;
    public final Function0 onDismiss;
    public final boolean enabled;
    public final boolean selected;

    public ButtonContent(String label, int iconId, Function0 onClick, Function0 onDismiss, boolean enabled, boolean selected, int i) {
        this.label = label;
        this.iconId = iconId;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.enabled = enabled;
        this.selected = selected;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Z.I_2 composer = (Z.I_2) obj;
        // The second argument is never read, and the flag value always comes from the constant 7.
        int flags = Z.q_2.F(7);
        ComposeHelpers.LabeledStepper(label, iconId, this.onClick, onDismiss, enabled, selected, composer, flags);
        return Unit.INSTANCE;
    }
}
