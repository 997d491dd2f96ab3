package app.climate.ui4;

public final class DismissDialogAction implements J5.a_2 {

   public final int mode;
   public final J5.a_2 onDismiss;
   public final Z.b0_2 visible;

   public DismissDialogAction(J5.a_2 onDismiss, Z.b0_2 visible, int mode) {
      this.mode = mode;
      this.onDismiss = onDismiss;
      this.visible = visible;
   }

   @Override
   public final Object invoke() {
      // Every mode hides the dialog before calling onDismiss. Only mode 1 accepts a null
      // onDismiss; the others throw on null after hiding.
      switch (this.mode) {
         case 0:
            this.visible.setValue(Boolean.FALSE);
            this.onDismiss.invoke();
            return v5.A_2.a;
         case 1: {
            this.visible.setValue(Boolean.FALSE);
            J5.a_2 callback = this.onDismiss;
            if (callback != null) {
               callback.invoke();
            }
            return v5.A_2.a;
         }
         default:
            this.visible.setValue(Boolean.FALSE);
            this.onDismiss.invoke();
            return v5.A_2.a;
      }
   }
}
