/*
 * Waits 1.5 seconds, then runs one owner sync with the given force flag.
 */
package app.sync2

import kotlinx.coroutines.delay

internal class DelayedSyncCoroutine(private val owner: SyncManager, private val force: Boolean) { suspend fun run() { delay(1_500); owner.runSync(force) } }
