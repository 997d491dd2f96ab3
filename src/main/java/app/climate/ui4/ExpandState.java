package app.climate.ui4;

public final class ExpandState {
    /**
     * Starts as Boolean.FALSE. Each instance holds its own state.
     * True while a drag on the setpoint dial is under way (StateEffectCallback sets it, ClearFlagAction clears it).
     */
    public final androidx.compose.runtime.MutableState<Boolean> expanded = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
}
