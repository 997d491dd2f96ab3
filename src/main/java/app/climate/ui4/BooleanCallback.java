/*
 * Wraps a one-argument callback as a no-argument action that hands it a fixed Boolean. Kind 0
 * passes FALSE, any other kind passes TRUE, and the action always returns Unit.
 */
package app.climate.ui4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BooleanCallback implements Function0<Unit> {
    public final int kind;
    public final Function1 callback;

    public BooleanCallback(Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
