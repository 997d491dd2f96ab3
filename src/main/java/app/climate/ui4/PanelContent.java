/*
 * Holds a j5_2 state and draws it through g5_2.k when mode is 0 or through g5_2.o for any other
 * mode, skipping both when the low two bits of changedArg are 2 and composer.B() returns true.
 */
package app.climate.ui4;

import T.g5_2;
import T.j5_2;

public final class PanelContent implements J5.e_2 {

   public final int mode;
   public final j5_2 state;

   public PanelContent(j5_2 state, int mode) {
      this.mode = mode;
      this.state = state;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.mode) {
         case 0: {
            Z.I_2 composer = (Z.I_2) composerArg;
            if ((((Number) changedArg).intValue() & 3) == 2 && composer.B()) {
               composer.S();
            } else {
               // The state is the third argument to g5_2.k but the first to g5_2.o; keep each
               // call's order as written.
               g5_2.k(0, null, this.state, composer, null);
            }

            return v5.A_2.a;
         }
         default: {
            Z.I_2 composer = (Z.I_2) composerArg;
            if ((((Number) changedArg).intValue() & 3) == 2 && composer.B()) {
               composer.S();
            } else {
               g5_2.o(this.state, null, null, 0, composer, 0);
            }

            return v5.A_2.a;
         }
      }
   }
}
