/*
 * Adapts SqlExecutor.stepperInput to the two-argument J5.e_2 form. It forwards fourteen stored
 * settings plus the stored defaults value. The settings are the value, stepper, a second Double,
 * three colors, the enabled flag, label, unit label, modifier, placeholder, two text styles and a
 * value-change callback.
 */
package app.climate.ui4;

import app.climate.editor.SqlExecutor;
import app.model.Stepper;

public final class RuleEditorContent implements J5.e_2 {
    public final Double value;
    public final Stepper stepper;
    public final Double secondaryValue;
    public final long primaryColor;
    public final long secondaryColor;
    public final boolean enabled;
    public final String label;
    public final String unitLabel;
    public final p0.q_2 modifier;
    public final String placeholder;
    public final D0.g_2 labelStyle;
    public final long accentColor;
    public final D0.g_2 valueStyle;
    public final J5.c_2 onValueChange;
    public final int defaults;

    /**
     * The changed argument is not stored while defaults is, so defaults is the only
     * caller-supplied flag that reaches stepperInput. value and secondaryValue are boxed Doubles
     * that may be null, and they are passed on unchecked.
     */
    public RuleEditorContent(Double value, Stepper stepper, Double secondaryValue, long primaryColor, long secondaryColor, boolean enabled, String label, String unitLabel, p0.q_2 modifier, String placeholder, D0.g_2 labelStyle, long accentColor, D0.g_2 valueStyle, J5.c_2 onValueChange, int changed, int defaults) {
        this.value = value;
        this.stepper = stepper;
        this.secondaryValue = secondaryValue;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.enabled = enabled;
        this.label = label;
        this.unitLabel = unitLabel;
        this.modifier = modifier;
        this.placeholder = placeholder;
        this.labelStyle = labelStyle;
        this.accentColor = accentColor;
        this.valueStyle = valueStyle;
        this.onValueChange = onValueChange;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Z.I_2 composer = (Z.I_2) obj;
        ((Integer) obj2).intValue();
        // These flags always come from the constant here, whatever flags the caller built the
        // object with.
        int changed = Z.q_2.F(100663297);
        SqlExecutor.stepperInput(this.value, this.stepper, this.secondaryValue, this.primaryColor, this.secondaryColor, this.enabled, this.label, this.unitLabel, this.modifier, this.placeholder, this.labelStyle, this.accentColor, this.valueStyle, this.onValueChange, composer, changed, this.defaults);
        return v5.A_2.a;
    }
}
