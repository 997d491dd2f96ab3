/*
 * Closes a dialog: invoke first sets the shared visible flag to false and then runs onDismiss, so
 * the flag is already cleared when the callback runs.
 */
package app.climate.ui4;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissDialogAction implements Function0<Unit> {

   /**
    * 0 and any value other than 1 call onDismiss directly; 1 checks it for null first.
    */
   public final int mode;
   public final Function0 onDismiss;
   public final MutableState<Boolean> visible;

   public DismissDialogAction(Function0 onDismiss, MutableState<Boolean> visible, int mode) {
      this.mode = mode;
      this.onDismiss = onDismiss;
      this.visible = visible;
   }

   @Override
   public final Unit invoke() {
      switch (this.mode) {
         case 0:
            this.visible.setValue(Boolean.FALSE);
            this.onDismiss.invoke();
            return Unit.INSTANCE;
         // Only this mode accepts a null onDismiss; modes 0 and 2, the ones DialogContent passes,
         // would throw NullPointerException on a null callback.
         case 1: {
            this.visible.setValue(Boolean.FALSE);
            Function0 callback = this.onDismiss;
            if (callback != null) {
               callback.invoke();
            }
            return Unit.INSTANCE;
         }
         default:
            this.visible.setValue(Boolean.FALSE);
            this.onDismiss.invoke();
            return Unit.INSTANCE;
      }
   }
}
