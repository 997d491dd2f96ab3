/*
 * Supplies dialog button content whose click handler is a TimeWindowEditAction built from the day
 * index, the j5_2 state, the visible and end states and the time window. The handler is kept in
 * the composer slot read through composer.M() and is passed with DialogBody.buttonContent to
 * DeviceEvent.DialogButton.
 */
package app.climate.ui4;

import T.j5_2;

import com.solnora.climate.auto.TimeWindow;

public final class TimeWindowEditorContent implements J5.e_2 {

   public final j5_2 state;
   public final Z.b0_2 visible;
   public final int dayIndex;
   public final TimeWindow window;
   public final Z.b0_2 endState;

   /**
    * The parameter order here matches the argument order of TimeWindowEditAction, not the field
    * order.
    */
   public TimeWindowEditorContent(int dayIndex, j5_2 state, Z.b0_2 visible, Z.b0_2 endState, TimeWindow window) {
      this.state = state;
      this.visible = visible;
      this.dayIndex = dayIndex;
      this.window = window;
      this.endState = endState;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Z.I_2 composer = (Z.I_2) composerArg;
      if ((((Number) changedArg).intValue() & 3) == 2 && composer.B()) {
         composer.S();
      } else {
         composer.Z(-1224400529);
         boolean stateChanged = composer.i(this.state);
         Z.b0_2 visibleState = this.visible;
         // The checks are joined with | rather than ||, so each composer call runs every time even
         // after an earlier one returns true.
         boolean changed = stateChanged | composer.g(visibleState) | composer.e(this.dayIndex);
         TimeWindow timeWindow = this.window;
         boolean invalid = changed | composer.g(timeWindow);
         Object cached = composer.M();
         // The handler is rebuilt when any of the state, visible, dayIndex or window checks is
         // true, or when the slot holds Z.k_2.a. endState is not checked, so a cached handler
         // keeps the end state it was built with.
         if (invalid || cached == Z.k_2.a) {
            Z.b0_2 end = this.endState;
            int day = this.dayIndex;
            j5_2 pickerState = this.state;
            TimeWindowEditAction action = new TimeWindowEditAction(day, pickerState, visibleState, end, timeWindow);
            composer.k0(action);
            cached = action;
         }

         J5.a_2 onClick = (J5.a_2) cached;
         composer.q(false);
         DeviceEvent.DialogButton(onClick, null, false, null, null, null, DialogBody.buttonContent, composer, 805306368, 510);
      }

      return v5.A_2.a;
   }
}
