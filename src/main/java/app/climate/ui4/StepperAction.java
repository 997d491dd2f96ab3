package app.climate.ui4;

import androidx.compose.ui.hapticfeedback.HapticFeedback;
import kotlin.jvm.functions.Function0;
import app.model.SetpointRange;
import kotlin.Unit;

/**
 * Kind 0 steps the setpoint down by range.step, and any other kind steps it up. When target is null,
 * the step starts from range.min. For example, with min = 20.0 and step = 0.5, kind 0 sends 19.5 and kind
 * 1 sends 20.5. No bounds are applied here.
 */
public final class StepperAction implements Function0 {
    public final HapticFeedback haptics;
    public final UnitActions viewModel;
    public final Double target;
    public final SetpointRange range;
    public final int kind;

    public StepperAction(HapticFeedback hapticsHolder, UnitActions unitActions, Double target, SetpointRange stepper, int kind) {
        this.kind = kind;
        this.haptics = hapticsHolder;
        this.viewModel = unitActions;
        this.target = target;
        this.range = stepper;
    }

    @Override // J5.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Haptics.perform(this.haptics, 9);
                this.viewModel.getOnSetpoint().invoke(Double.valueOf((this.target != null ? this.target.doubleValue() : this.range.getMin()) - this.range.getStep()));
                return Unit.INSTANCE;
            default:
                Haptics.perform(this.haptics, 9);
                this.viewModel.getOnSetpoint().invoke(Double.valueOf((this.target != null ? this.target.doubleValue() : this.range.getMin()) + this.range.getStep()));
                return Unit.INSTANCE;
        }
    }
}
