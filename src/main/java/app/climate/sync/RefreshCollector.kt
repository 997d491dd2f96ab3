package app.climate.sync

import androidx.compose.foundation.pager.PagerState
import app.climate.ui3.Tab
import app.climate.ui4.HostState
import kotlinx.coroutines.flow.FlowCollector

/**
 * The settled pages of the tab pager, as climateRefresh collects them (case 12 of its R8 group, the only
 * one the tree calls): a page the user settles on selects its tab, unless the host is moving the pager.
 */
class RefreshCollector(val kind: Int, val pager: PagerState, val host: HostState) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val settled = value as Int
        if (!host.visible.value && settled != host.nav.currentPage()) {
            host.nav.select(Tab.entries[settled])
        }
    }
}
