package app.climate.ui4;

import F0.HapticsHolder;
import F0.HapticFeedback;
import J5.Function0;
import app.model.Stepper;
import v5.Unit;

/**
 * Kind 0 steps the setpoint down by range.c, and any other kind steps it up. When target is null,
 * the step starts from range.a. For example, with a = 20.0 and c = 0.5, kind 0 sends 19.5 and kind
 * 1 sends 20.5. No bounds are applied here.
 */
public final class StepperAction implements Function0 {
    public final HapticsHolder haptics;
    public final UnitActions viewModel;
    public final Double target;
    public final Stepper range;
    public final int kind;

    public StepperAction(HapticsHolder hapticsHolder, UnitActions unitActions, Double target, Stepper stepper, int kind) {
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
                ((HapticFeedback) this.haptics).a(9);
                this.viewModel.onSetpoint.invoke(Double.valueOf((this.target != null ? this.target.doubleValue() : this.range.a) - this.range.c));
                return Unit.a;
            default:
                ((HapticFeedback) this.haptics).a(9);
                this.viewModel.onSetpoint.invoke(Double.valueOf((this.target != null ? this.target.doubleValue() : this.range.a) + this.range.c));
                return Unit.a;
        }
    }
}
