package app.climate.ui4;

/**
 * Both variants do the same thing: they set expandState.dragging to false. Only the variant number
 * tells the two instances apart.
 */
public final class ClearFlagAction implements J5.a_2 {
    public final int variant;
    public final ExpandState expandState;

    public ClearFlagAction(ExpandState expandState, int variant) {
        this.variant = variant;
        this.expandState = expandState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                this.expandState.dragging.setValue(Boolean.FALSE);
                return v5.A_2.a;
            }
            default: {
                this.expandState.dragging.setValue(Boolean.FALSE);
                return v5.A_2.a;
            }
        }
    }
}
