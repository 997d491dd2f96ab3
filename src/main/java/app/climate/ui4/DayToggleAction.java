/*
 * Replaces the Schedule held in the shared MutableState with a copy whose days list has dayIndex
 * taken out or put in.
 */
package app.climate.ui4;

import androidx.compose.runtime.MutableState;
import app.model.Schedule;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class DayToggleAction implements Function1<Object, Unit> {

   public final boolean isAdding;
   public final int dayIndex;
   public final MutableState<Schedule> selectedDays;

   public DayToggleAction(boolean isAdding, int dayIndex, MutableState<Schedule> selectedDays) {
      this.isAdding = isAdding;
      this.dayIndex = dayIndex;
      this.selectedDays = selectedDays;
   }

   @Override
   public final Unit invoke(Object checked) {
      ((Boolean) checked).getClass();
      MutableState<Schedule> state = this.selectedDays;
      Schedule current = (Schedule) state.getValue();
      boolean adding = this.isAdding;
      int day = this.dayIndex;
      Schedule updated;
      // When isAdding is true, CollectionsKt.minus removes the first occurrence of dayIndex. When
      // it is false, the day is appended and distinct drops a repeat, so day 3 on [1, 3] still
      // gives [1, 3].
      if (adding) {
         updated = Schedule.copy(current, null, null, false, CollectionsKt.minus(((Schedule) state.getValue()).getDays(), Integer.valueOf(day)), 0, 0, null, false, null, null, null, 2039);
      } else {
         updated = Schedule.copy(current, null, null, false, CollectionsKt.distinct(CollectionsKt.plus(((Schedule) state.getValue()).getDays(), Integer.valueOf(day))), 0, 0, null, false, null, null, null, 2039);
      }

      // The whole copied Schedule is written back rather than changing current, so anything
      // reading selectedDays sees a new value.
      state.setValue(updated);
      return Unit.INSTANCE;
   }
}
