/*
 * Supplies dialog button content in two variants chosen by mode: 0 pairs DialogEnter.buttonContent
 * with a DismissDialogAction of mode 0, and any other value pairs DialogExit.buttonContent with
 * mode 2. In both, the click handler is kept in the composer slot read through composer.M() and is
 * passed to DeviceEvent.DialogButton.
 */
package app.climate.ui4;

public final class DialogContent implements J5.e_2 {

   /**
    * 0 selects the enter variant; every other value selects the exit variant.
    */
   public final int mode;
   public final J5.a_2 onDismiss;
   public final Z.b0_2 visible;

   public DialogContent(J5.a_2 onDismiss, Z.b0_2 visible, int mode) {
      this.mode = mode;
      this.onDismiss = onDismiss;
      this.visible = visible;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.mode) {
         case 0: {
            Z.I_2 composer = (Z.I_2) composerArg;
            // As in the other content classes, the branch is skipped when the low two bits of
            // changedArg are 2 and composer.B() returns true.
            if ((((Number) changedArg).intValue() & 3) == 2 && composer.B()) {
               composer.S();
            } else {
               composer.Z(-1633490746);
               J5.a_2 dismiss = this.onDismiss;
               boolean invalid = composer.g(dismiss);
               Object cached = composer.M();
               // The handler is rebuilt only when composer.g(dismiss) returns true or the slot
               // still holds Z.k_2.a. visible is not checked, so a cached handler keeps the
               // visible reference it was built with.
               if (invalid || cached == Z.k_2.a) {
                  cached = new DismissDialogAction(dismiss, this.visible, 0);
                  composer.k0(cached);
               }

               J5.a_2 onClick = (J5.a_2) cached;
               composer.q(false);
               // The handler from the slot is the first argument, and the variant's button content
               // goes in the seventh position.
               DeviceEvent.DialogButton(onClick, null, false, null, null, null, DialogEnter.buttonContent, composer, 805306368, 510);
            }

            return v5.A_2.a;
         }
         default: {
            Z.I_2 composer = (Z.I_2) composerArg;
            if ((((Number) changedArg).intValue() & 3) == 2 && composer.B()) {
               composer.S();
            } else {
               composer.Z(-1633490746);
               J5.a_2 dismiss = this.onDismiss;
               boolean invalid = composer.g(dismiss);
               Object cached = composer.M();
               if (invalid || cached == Z.k_2.a) {
                  // Mode 2 here falls into DismissDialogAction's default branch, which calls
                  // onDismiss directly.
                  cached = new DismissDialogAction(dismiss, this.visible, 2);
                  composer.k0(cached);
               }

               J5.a_2 onClick = (J5.a_2) cached;
               composer.q(false);
               DeviceEvent.DialogButton(onClick, null, false, null, null, null, DialogExit.buttonContent, composer, 805306368, 510);
            }

            return v5.A_2.a;
         }
      }
   }
}
