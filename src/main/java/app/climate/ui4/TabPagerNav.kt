package app.climate.ui4

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.climate.ui3.Tab
import app.climate.ui3.TabNavigator

/**
 * Keeps the tab pager and the navigator together: a tab picked in the bar scrolls the pager
 * ([animating] while it does), and a page the user swipes to selects its tab.
 */
class TabPagerNav(val nav: TabNavigator, val pagerState: PagerState) {
    val animating: MutableState<Boolean> = mutableStateOf(false)

    @Composable
    fun Sync() {
        val page = nav.currentPage()
        LaunchedEffect(page) {
            if (pagerState.currentPage != page) {
                animating.value = true
                try {
                    pagerState.animateScrollToPage(page)
                } finally {
                    animating.value = false
                }
            }
        }
        LaunchedEffect(pagerState.settledPage) {
            if (!animating.value && pagerState.settledPage != nav.currentPage()) {
                nav.select(Tab.entries[pagerState.settledPage])
            }
        }
    }
}
