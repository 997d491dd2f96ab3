/*
 * Calls ScheduleComposables.ListSection when mode is 0 and ListSectionVariant for any other mode,
 * passing the stored items and zone, the given composer and flags from Z.q_2.F(1).
 */
package app.climate.ui4;

import java.time.ZoneId;
import java.util.List;

public final class ListSectionContent implements J5.e_2 {

   /**
    * 0 selects ListSection; any other value selects ListSectionVariant.
    */
   public final int mode;
   public final List items;
   public final ZoneId zone;

   public ListSectionContent(List items, ZoneId zone, int changed, int mode) {
      this.mode = mode;
      this.items = items;
      this.zone = zone;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int mode = this.mode;
      Z.I_2 composer = (Z.I_2) composerArg;
      ((Integer) changedArg).getClass();
      switch (mode) {
         case 0: {
            // changedArg is only cast to Integer, which throws ClassCastException for another
            // type; the flags passed on are always Z.q_2.F(1), not taken from it.
            int updatedFlags = Z.q_2.F(1);
            ScheduleComposables.ListSection(this.items, this.zone, composer, updatedFlags);
            return v5.A_2.a;
         }
         default: {
            int updatedFlags = Z.q_2.F(1);
            ScheduleComposables.ListSectionVariant(this.items, this.zone, composer, updatedFlags);
            return v5.A_2.a;
         }
      }
   }
}
