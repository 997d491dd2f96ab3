/*
 * Replaces the Schedule in the shared state with a copy that carries a new value: mode 0 uses
 * stepper.normalize(step - stepper.getStep()), and any other mode uses step + stepper.getStep().
 */
package app.climate.ui4;

import androidx.compose.runtime.MutableState;
import app.model.Schedule;
import app.model.SetpointRange;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StepAdjustAction implements Function0<Unit> {
   public final int mode;
   public final SetpointRange stepper;
   /**
    * The base the increment is applied to. It is fixed at construction and the current schedule is
    * not read for it, so repeated calls on one instance produce the same value.
    */
   public final double step;
   public final MutableState<Schedule> state;

   public StepAdjustAction(SetpointRange stepper, double step, MutableState<Schedule> state, int mode) {
      this.mode = mode;
      this.stepper = stepper;
      this.step = step;
      this.state = state;
   }

   @Override
   public final Unit invoke() {
      switch (this.mode) {
         case 0: {
            MutableState<Schedule> target = this.state;
            Schedule current = (Schedule) target.getValue();
            SetpointRange adjuster = this.stepper;
            // Example: step 21.0 with getStep() 0.5 gives normalize(20.5) here and normalize(21.5)
            // in the other mode; only this slot of the copy gets a computed value.
            target.setValue(Schedule.copy(current, null, null, false, null, 0, 0, null, false, null, adjuster.normalize(this.step - adjuster.getStep()), null, 1535));
            return Unit.INSTANCE;
         }
         default: {
            MutableState<Schedule> target = this.state;
            Schedule current = (Schedule) target.getValue();
            SetpointRange adjuster = this.stepper;
            target.setValue(Schedule.copy(current, null, null, false, null, 0, 0, null, false, null, adjuster.normalize(this.step + adjuster.getStep()), null, 1535));
            return Unit.INSTANCE;
         }
      }
   }
}
