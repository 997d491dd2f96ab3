/*
 * Captures the arguments of one SwitchKt.AppSwitch call and, on invoke, calls AppSwitch again with
 * them and the given composer.
 */
package app.climate.ui4;

import T.g4_2;

public final class SwitchRecomposeWrapper implements J5.e_2 {
   public final boolean checked;
   public final J5.c_2 onCheckedChange;
   public final p0.n_2 modifier;
   public final boolean enabled;
   public final g4_2 colors;
   /**
    * Holds the caller's original changed value from AppSwitch.
    */
   public final int flags;
   /**
    * This holds the defaults mask from AppSwitch, since the constructor's last argument is
    * defaults, and it is passed back in the defaults position.
    */
   public final int changed;

   public SwitchRecomposeWrapper(boolean checked, J5.c_2 onCheckedChange, p0.n_2 modifier, boolean enabled, g4_2 colors, int flags, int changed) {
      this.checked = checked;
      this.onCheckedChange = onCheckedChange;
      this.modifier = modifier;
      this.enabled = enabled;
      this.colors = colors;
      this.flags = flags;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Z.I_2 composer = (Z.I_2) composerArg;
      ((Integer) changedArg).getClass();
      // Bit 1 is ORed into the stored flags before Z.q_2.F; the colors are passed as stored, which
      // may be null if AppSwitch cleared them.
      int updatedFlags = Z.q_2.F(this.flags | 1);
      g4_2 switchColors = this.colors;
      int defaults = this.changed;
      SwitchKt.AppSwitch(this.checked, this.onCheckedChange, this.modifier, this.enabled, switchColors, composer, updatedFlags, defaults);
      return v5.A_2.a;
   }
}
