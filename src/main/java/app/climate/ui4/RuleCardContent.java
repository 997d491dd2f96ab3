/*
 * Adapts ComposeIcons.ruleCard to the two-argument J5.e_2 form. It forwards the stored schedule,
 * installation, both change callbacks, enabled flag, title, save action and cancel action
 * unchanged.
 */
package app.climate.ui4;

import app.climate.widgets.ComposeIcons;
import app.model.Installation;
import app.model.Schedule;

public final class RuleCardContent implements J5.e_2 {
    public final Schedule rule;
    public final Installation installation;
    public final J5.c_2 onRuleChange;
    public final boolean enabled;
    public final String title;
    public final J5.c_2 onTitleChange;
    public final J5.a_2 onSave;
    public final J5.a_2 onCancel;

    public RuleCardContent(Schedule rule, Installation installation, J5.c_2 onRuleChange, boolean enabled, String title, J5.c_2 onTitleChange, J5.a_2 onSave, J5.a_2 onCancel, int changed) {
        this.rule = rule;
        this.installation = installation;
        this.onRuleChange = onRuleChange;
        this.enabled = enabled;
        this.title = title;
        this.onTitleChange = onTitleChange;
        this.onSave = onSave;
        this.onCancel = onCancel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Z.I_2 composer = (Z.I_2) obj;
        ((Integer) obj2).intValue();
        // The constructor's changed argument is dropped, so the flags always come from
        // Z.q_2.F(12582913). The Integer cast above throws ClassCastException for a non-Integer
        // second argument and NullPointerException for null, although the value is then discarded.
        int changed = Z.q_2.F(12582913);
        ComposeIcons.ruleCard(this.rule, this.installation, this.onRuleChange, this.enabled, this.title, this.onTitleChange, this.onSave, this.onCancel, composer, changed);
        return v5.A_2.a;
    }
}
