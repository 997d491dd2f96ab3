/*
 * Stores the arguments of ScheduleComposables.TimeZoneRow and, on invoke, calls it again with
 * them, the supplied composer and flags from Z.q_2.F(flags | 1).
 */
package app.climate.ui4;

import app.model.HistoryData;
import java.time.ZoneId;

public final class TimeZoneRowContent implements J5.e_2 {

   public final String label;
   public final HistoryData state;
   public final ScheduleState options;
   public final J5.c_2 onSelect;
   public final J5.a_2 onDismiss;
   public final String subtitle;
   public final boolean enabled;
   public final ZoneId zone;
   /**
    * The caller's change flags; bit 1 is ORed in before Z.q_2.F each time invoke runs.
    */
   public final int flags;

   public TimeZoneRowContent(String label, HistoryData state, ScheduleState options, J5.c_2 onSelect, J5.a_2 onDismiss, String subtitle, boolean enabled, ZoneId zone, int flags) {
      this.label = label;
      this.state = state;
      this.options = options;
      this.onSelect = onSelect;
      this.onDismiss = onDismiss;
      this.subtitle = subtitle;
      this.enabled = enabled;
      this.zone = zone;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Z.I_2 composer = (Z.I_2) composerArg;
      ((Integer) changedArg).getClass();
      // changedArg is only cast to Integer, which throws ClassCastException for another type; the
      // flags come solely from this.flags.
      int updatedFlags = Z.q_2.F(this.flags | 1);
      String rowLabel = this.label;
      String rowSubtitle = this.subtitle;
      boolean rowEnabled = this.enabled;
      ZoneId rowZone = this.zone;
      // Arguments follow TimeZoneRow's parameter order: label, state, options, onSelect,
      // onDismiss, subtitle, enabled, zone. Label and subtitle are both Strings, so swapping them
      // would compile but show the wrong text.
      ScheduleComposables.TimeZoneRow(rowLabel, this.state, this.options, this.onSelect, this.onDismiss, rowSubtitle, rowEnabled, rowZone, composer, updatedFlags);
      return v5.A_2.a;
   }
}
