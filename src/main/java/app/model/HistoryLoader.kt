/*
 * Suspending block that waits for the first readOnlyState value accepted by a HistoryLoadQuery
 * built from mac, query and since.
 */
package app.model

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CoroutineScope

class HistoryLoader(
	val repository: DeviceStateManager,
	val mac: String,
	val query: String,
	val since: Long
) : suspend (CoroutineScope) -> Any? {
	override suspend fun invoke(scope: CoroutineScope): Any? {
		return repository.readOnlyState.first(
			HistoryLoadQuery(mac, query, since)
		)
	}
}
