package app.model

/** True once command [since] is no longer the one pending for [query] on unit [mac]: the unit's echo settled it. */
class HistoryLoadQuery(val mac: String, val query: String, val since: Long) : suspend (ClimateState) -> Boolean {
	override suspend fun invoke(state: ClimateState): Boolean = state.pending[mac]?.get(query)?.commandId != since
}
