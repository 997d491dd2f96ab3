package app.climate.ui4;

public final class ExpandState {
    /**
     * Starts as Boolean.FALSE. Each instance holds its own state.
     */
    public final Z.k0_2 expanded = Z.q_2.v(Boolean.FALSE);
}
