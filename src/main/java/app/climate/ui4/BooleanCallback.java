package app.climate.ui4;

import J5.Callback;
import J5.Function0;
import v5.Unit;

/**
 * Kind 0 invokes the callback with false. Every other kind invokes it with true. Each call returns
 * Unit.
 */
public final class BooleanCallback implements Function0 {
    public final int kind;
    public final Callback callback;

    public BooleanCallback(Callback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // J5.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(Boolean.FALSE);
                return Unit.a;
            default:
                this.callback.invoke(Boolean.TRUE);
                return Unit.a;
        }
    }
}
