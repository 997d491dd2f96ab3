/*
 * Adapts ComposeIcons.labeledField to the two-argument J5.e_2 form. It forwards the stored climate
 * state, label, trailing slot, rules UI, click action, text and size.
 */
package app.climate.ui4;

import app.climate.widgets.ComposeIcons;
import app.model.ClimateState;

public final class FieldContent implements J5.e_2 {
    public final ClimateState climateState;
    public final J5.e_2 label;
    public final J5.f_2 trailing;
    public final RulesUi rulesUi;
    public final J5.a_2 onClick;
    public final String text;
    public final float size;

    public FieldContent(ClimateState climateState, J5.e_2 label, J5.f_2 trailing, RulesUi rulesUi, J5.a_2 onClick, String text, float size, int changed) {
        this.climateState = climateState;
        this.label = label;
        this.trailing = trailing;
        this.rulesUi = rulesUi;
        this.onClick = onClick;
        this.text = text;
        this.size = size;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Z.I_2 composer = (Z.I_2) obj;
        ((Integer) obj2).intValue();
        // The constructor's changed argument is not kept, so the flags always come from
        // Z.q_2.F(49). The Integer cast above throws for a non-Integer second argument, even
        // though its value is unused.
        int changed = Z.q_2.F(49);
        ComposeIcons.labeledField(this.climateState, this.label, this.trailing, this.rulesUi, this.onClick, this.text, this.size, composer, changed);
        return v5.A_2.a;
    }
}
