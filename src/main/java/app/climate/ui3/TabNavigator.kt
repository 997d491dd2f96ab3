package app.climate.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/** Moves between the tabs: selecting a tab closes every open route. */
class TabNavigator(private val tabState: MutableState<Tab>, private val routes: SnapshotStateList<Route>) {
    /** The pager page of the current tab. */
    fun currentPage(): Int = tabState.value.ordinal

    fun select(tab: Tab) {
        routes.clear()
        tabState.value = tab
    }
}
