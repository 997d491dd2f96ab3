package app.climate.ui4;

import app.model.Schedule;

/**
 * Adds dayIndex to, or removes it from, the days of the Schedule held in selectedDays. isAdding is
 * fixed at construction and picks which one.
 */
public final class DayToggleAction implements J5.c_2 {

   public final boolean isAdding;
   public final int dayIndex;
   public final Z.b0_2 selectedDays;

   public DayToggleAction(boolean isAdding, int dayIndex, Z.b0_2 selectedDays) {
      this.isAdding = isAdding;
      this.dayIndex = dayIndex;
      this.selectedDays = selectedDays;
   }

   @Override
   public final Object invoke(Object checked) {
      ((Boolean) checked).getClass();
      // The checked argument is only cast. A null throws, and its true or false value never
      // changes the result.
      Z.b0_2 state = this.selectedDays;
      Schedule current = (Schedule) state.getValue();
      boolean adding = this.isAdding;
      int day = this.dayIndex;
      Schedule updated;
      if (adding) {
         updated = Schedule.copy(current, null, null, false, w5.l_2.Q(((Schedule) state.getValue()).days, Integer.valueOf(day)), 0, 0, null, false, null, null, null, 2039);
      } else {
         updated = Schedule.copy(current, null, null, false, w5.l_2.U(w5.l_2.S(((Schedule) state.getValue()).days, Integer.valueOf(day))), 0, 0, null, false, null, null, null, 2039);
      }

      state.setValue(updated);
      return v5.A_2.a;
   }
}
