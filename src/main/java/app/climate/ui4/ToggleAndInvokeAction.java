/*
 * Reports a yes-or-no result and then runs a follow-up. Variant 0 passes Boolean.TRUE to onResult,
 * every other variant passes Boolean.FALSE, and onAfter is called after that.
 */
package app.climate.ui4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ToggleAndInvokeAction implements Function0<Unit> {
    public final int variant;
    public final Function1 onResult;
    public final Function0 onAfter;

    public ToggleAndInvokeAction(Function1 onResult, Function0 onAfter, int variant) {
        this.variant = variant;
        this.onResult = onResult;
        this.onAfter = onAfter;
    }

    @Override
    public final Unit invoke() {
        switch (this.variant) {
            case 0: {
                // onResult runs first, so if it throws, onAfter is never called.
                this.onResult.invoke(Boolean.TRUE);
                this.onAfter.invoke();
                return Unit.INSTANCE;
            }
            default: {
                this.onResult.invoke(Boolean.FALSE);
                this.onAfter.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
