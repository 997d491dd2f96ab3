package app.climate.ui3;

public final class IndexHolder {
    public final androidx.compose.runtime.MutableState state;
    public final androidx.compose.runtime.snapshots.SnapshotStateList pendingEffects;

    public IndexHolder(androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.snapshots.SnapshotStateList actionHandler) {
        this.state = mutableState;
        this.pendingEffects = actionHandler;
    }

    /**
     * The index is the ordinal of the current Tab. getIndex and setIndex round-trip only while
     * Tab.ALL lists the tabs in ordinal order.
     */
    public final int getIndex() {
        return ((Tab) this.state.getValue()).ordinal();
    }

    public final void setIndex(int i) {
        // Pending effects are cleared before the tab changes.
        this.pendingEffects.clear();
        this.state.setValue(Tab.ALL.get(i));
    }

    /** The pager page of the current tab (the name mainContent and the tab pager call it by). */
    public final int currentPage() {
        return getIndex();
    }

    /** Selects tab; the open routes close first. */
    public final void select(Tab tab) {
        setIndex(tab.ordinal());
    }
}
