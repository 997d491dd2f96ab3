package app.poll

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** The wait before the next poll: a minute, doubling after each failed poll up to a quarter hour. */
object PollBackoff {
    fun next(failures: Int): Long = minOf(60_000L shl minOf(failures, 4), 15 * 60_000L)
}

/** Polls in [scope] for as long as it lives: waits per [backoff], runs [poll] when [canRun] allows, then [onTick]. */
class Poller(
    scope: CoroutineScope,
    private val backoff: PollBackoff,
    private val canRun: () -> Boolean,
    private val poll: suspend () -> Unit,
    private val onTick: () -> Unit,
) {
    val job: Job = scope.launch {
        var failures = 0
        while (isActive) {
            delay(backoff.next(failures))
            if (!canRun()) continue
            failures = try {
                poll()
                0
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                failures + 1
            }
            onTick()
        }
    }
}
