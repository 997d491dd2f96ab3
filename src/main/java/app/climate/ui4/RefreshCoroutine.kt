package app.climate.ui4

import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import app.climate.ui3.IndexHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Moves [pagerState] to the page held by [scope], fading the content out before the jump and
 * back in afterwards.
 */
internal fun refreshCoroutine(
    scope: IndexHolder,
    viewModel: HostState,
    pagerState: PagerState,
): suspend CoroutineScope.() -> Unit = sync@{
    // The index is read once here and re-read after waiting, to detect a change made during the
    // scroll.
    val index = scope.getIndex()
    // A matching initialPosition means this page was already set during composition.
    if (index == viewModel.initialPosition && viewModel.settledPosition() == index) {
        // Already synced during composition, nothing to do.
        return@sync
    }
    // Cleared so a later run does not treat a stale position as synced.
    viewModel.initialPosition = -1

    if (pagerState.isScrollInProgress && !viewModel.visible.value && pagerState.targetPage == index) {
        // The user is already scrolling to this page; let that scroll finish first.
        snapshotFlow { viewModel.isScrollInProgress }.first(BooleanNegateContinuation(2, null) as suspend (Boolean) -> Boolean)
        // Stop if the user's scroll landed on the target, or if the holder now points at another
        // page.
        if (viewModel.settledPosition() == index || scope.getIndex() != index) return@sync
    }
    if (viewModel.settledPosition() == index) return@sync

    viewModel.visible.value = true
    try {
        // Fade out for 90ms first so the jump itself is hidden.
        viewModel.progress.animateTo(0f, tween(durationMillis = 90))
        while (true) {
            // An active scroll would cancel scrollToPage, so wait until the pager is idle.
            snapshotFlow { pagerState.isScrollInProgress }.first(BooleanNegateContinuation(2, null) as suspend (Boolean) -> Boolean)
            try {
                pagerState.scrollToPage(index)
                break
            } catch (cancelled: CancellationException) {
                // Interrupted by another scroll: retry unless this coroutine itself was cancelled.
                if (!currentCoroutineContext().isActive) throw cancelled
            }
        }
        // Recorded so a repeat run for the same page returns early.
        viewModel.initialPosition = index
        viewModel.progress.animateTo(1f, tween(durationMillis = 220))
    } finally {
        viewModel.visible.value = false
        // If cancelled mid-fade, snap back to full opacity. NonCancellable lets snapTo run inside
        // a cancelled coroutine.
        if (viewModel.progress.value != 1f) {
            withContext(NonCancellable) { viewModel.progress.snapTo(1f) }
        }
    }
}
