/*
 * Wraps a one-argument callback as a no-argument function: invoke passes the stored Tab to
 * onSelect and returns Unit. Both switch branches make the same call, so mode does not change what
 * happens.
 */
package app.climate.ui3;

public final class ClickAction implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final Tab option;

    public ClickAction(kotlin.jvm.functions.Function1 onSelect, Tab option, int mode) {
        this.mode = mode;
        this.onSelect = onSelect;
        this.option = option;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.onSelect.invoke(this.option);
                return kotlin.Unit.INSTANCE;
            default:
                this.onSelect.invoke(this.option);
                return kotlin.Unit.INSTANCE;
        }
    }
}
