package app.climate.ui4

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.climate.ui3.TabNavigator

/** refreshCoroutine and climateRefresh name the tab pager's host so. */
typealias HostState = TabPagerNav

/**
 * Keeps the tab pager and the navigator together: a tab picked in the bar moves the pager
 * ([refreshCoroutine], [animating] while it does), and a page the user swipes to selects its tab
 * ([climateRefresh]).
 */
class TabPagerNav(val nav: TabNavigator, val pagerState: PagerState) {
    val animating: MutableState<Boolean> = mutableStateOf(false)

    /** refreshCoroutine's name for [animating]. */
    val visible: MutableState<Boolean> get() = animating

    /** The pages' alpha: refreshCoroutine fades them out for the jump and back in. */
    val progress = Animatable(1f)

    /** The page the last sync landed on (-1 once cleared); the pager starts on the navigator's page. */
    var initialPosition = pagerState.currentPage

    val isScrollInProgress: Boolean get() = pagerState.isScrollInProgress

    fun settledPosition(): Int = pagerState.settledPage

    @Composable
    fun Sync() {
        val page = nav.currentPage()
        LaunchedEffect(page) { refreshCoroutine(nav, this@TabPagerNav, pagerState)(this) }
        LaunchedEffect(pagerState) { climateRefresh(pagerState, this@TabPagerNav) }
    }
}
