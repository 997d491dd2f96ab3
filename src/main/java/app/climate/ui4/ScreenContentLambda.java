/*
 * Captures every argument of UiUtils.a for one screen and replays that call when invoked with a
 * composer. The fields are set once in the constructor and never change. Each invocation therefore
 * passes the same fifteen values in the same order, and only the composer varies.
 */
package app.climate.ui4;

import app.climate.ui2.UiUtils;
import app.learn.LearnProgress;
import app.model.ClimateState;
import app.model.RunEstimate;
import J5.Callback;
import J5.Function0;
import J5.Function2;
import o.FormSettings;
import v5.Unit;
import Z.Composer;
import Z.ComposerKt;

public final class ScreenContentLambda implements Function2 {
    public final ClimateState viewModel;
    public final String title;
    public final Callback onChange;
    public final Double value;
    public final UnitActions state;
    public final Function0 onDismiss;
    public final RunEstimate config;
    public final LearnProgress theme;
    public final String label;
    public final Double minValue;
    public final boolean enabled;
    public final Function0 onConfirm;
    public final Function2 content;
    public final float density;
    public final FormSettings modifier;

    public ScreenContentLambda(ClimateState viewModel, String title, Callback onChange, Double value, UnitActions state, Function0 onDismiss, RunEstimate config, LearnProgress theme, String label, Double minValue, boolean enabled, Function0 onConfirm, Function2 content, float density, FormSettings modifier, int i) {
        this.viewModel = viewModel;
        this.title = title;
        this.onChange = onChange;
        this.value = value;
        this.state = state;
        this.onDismiss = onDismiss;
        this.config = config;
        this.theme = theme;
        this.label = label;
        this.minValue = minValue;
        this.enabled = enabled;
        this.onConfirm = onConfirm;
        this.content = content;
        this.density = density;
        this.modifier = modifier;
    }

    @Override // J5.Function2
    public final Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        // The incoming changed value is only cast and unboxed, which throws ClassCastException if
        // it is not a Number. The mask that is forwarded is always ComposerKt.F(1), whatever the
        // caller passed.
        UiUtils.a(this.viewModel, this.title, this.onChange, this.value, this.state, this.onDismiss, this.config, this.theme, this.label, this.minValue, this.enabled, this.onConfirm, this.content, this.density, this.modifier, (Composer) composer, ComposerKt.F(1));
        return Unit.a;
    }
}
