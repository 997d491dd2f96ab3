package app.climate.ui4;

import app.model.Schedule;
import app.model.Stepper;

/**
 * Moves the schedule value one increment away from step: mode 0 goes down, any other mode goes up.
 * Example: step 20.0 with increment 0.5 calls valueFor(19.5) or valueFor(20.5).
 */
public final class StepAdjustAction implements J5.a_2 {
   public final int mode;
   public final Stepper stepper;
   public final double step;
   public final Z.b0_2 state;

   public StepAdjustAction(Stepper stepper, double step, Z.b0_2 state, int mode) {
      this.mode = mode;
      this.stepper = stepper;
      this.step = step;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      // step is fixed at construction, so invoking the same instance twice writes the same value
      // rather than stepping further.
      switch (this.mode) {
         case 0: {
            Z.b0_2 target = this.state;
            Schedule current = (Schedule) target.getValue();
            Stepper adjuster = this.stepper;
            target.setValue(Schedule.copy(current, null, null, false, null, 0, 0, null, false, null, adjuster.valueFor(this.step - adjuster.increment), null, 1535));
            return v5.A_2.a;
         }
         default: {
            Z.b0_2 target = this.state;
            Schedule current = (Schedule) target.getValue();
            Stepper adjuster = this.stepper;
            target.setValue(Schedule.copy(current, null, null, false, null, 0, 0, null, false, null, adjuster.valueFor(this.step + adjuster.increment), null, 1535));
            return v5.A_2.a;
         }
      }
   }
}
