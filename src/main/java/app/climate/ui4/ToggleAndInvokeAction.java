package app.climate.ui4;

/**
 * Variant 0 reports true and any other variant reports false. onResult always runs before onAfter.
 */
public final class ToggleAndInvokeAction implements J5.a_2 {
    public final int variant;
    public final J5.c_2 onResult;
    public final J5.a_2 onAfter;

    public ToggleAndInvokeAction(J5.c_2 onResult, J5.a_2 onAfter, int variant) {
        this.variant = variant;
        this.onResult = onResult;
        this.onAfter = onAfter;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                this.onResult.invoke(Boolean.TRUE);
                this.onAfter.invoke();
                return v5.A_2.a;
            }
            default: {
                this.onResult.invoke(Boolean.FALSE);
                this.onAfter.invoke();
                return v5.A_2.a;
            }
        }
    }
}
