package app.climate.ui4;

public final class ExpandState {
    /**
     * Starts as Boolean.FALSE. Each instance holds its own state.
     */
    public final androidx.compose.runtime.MutableState<Boolean> expanded = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    /** Whether a drag on the control is under way ([ClearFlagAction] ends it). */
    public final androidx.compose.runtime.MutableState<Boolean> dragging = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
}
