package app.climate.ui4

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import app.climate.sync.RefreshCollector

/** The pager half of the tab sync (TabPagerNav.Sync): each settled page goes to [RefreshCollector]. */
suspend fun climateRefresh(summary: PagerState, viewModel: HostState) {
    // Suspends while collection runs; snapshotFlow emits only when the value read changes.
    snapshotFlow(PagerSettledAction(summary, 0)).collect(RefreshCollector(12, summary, viewModel))
}
