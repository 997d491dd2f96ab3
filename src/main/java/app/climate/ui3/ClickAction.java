package app.climate.ui3;

public final class ClickAction implements J5.a_2 {
    public final int mode;
    public final J5.c_2 onSelect;
    public final Tab option;

    public ClickAction(J5.c_2 onSelect, Tab option, int mode) {
        this.mode = mode;
        this.onSelect = onSelect;
        this.option = option;
    }

    /**
     * Both branches pass option to onSelect, so mode has no effect on the call.
     */
    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.onSelect.invoke(this.option);
                return v5.A_2.a;
            default:
                this.onSelect.invoke(this.option);
                return v5.A_2.a;
        }
    }
}
