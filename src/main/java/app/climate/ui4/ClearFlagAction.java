package app.climate.ui4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Both variants do the same thing: they set expandState.expanded to false. Only the variant number
 * tells the two instances apart.
 */
public final class ClearFlagAction implements Function0<Unit> {
    public final int variant;
    public final ExpandState expandState;

    public ClearFlagAction(ExpandState expandState, int variant) {
        this.variant = variant;
        this.expandState = expandState;
    }

    @Override
    public final Unit invoke() {
        switch (this.variant) {
            case 0: {
                this.expandState.expanded.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            default: {
                this.expandState.expanded.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
    }
}
