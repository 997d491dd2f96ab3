package app.model

import flows.FlowOps
import kotlinx.coroutines.CoroutineScope

class HistoryLoader(
	val repository: DeviceStateManager,
	val mac: String,
	val query: String,
	val since: Long
) : suspend (CoroutineScope) -> Any? {
	override suspend fun invoke(scope: CoroutineScope): Any? {
		// The load runs through the repository's read-only state, and its result is returned
		// unchanged.
		return FlowOps.runWith(
			repository.readOnlyState,
			HistoryLoadQuery(mac, query, since, null)
		)
	}
}
