package backdispatch

import app.model.HistoryData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the last history loaded through [load]: each [request] runs on [launch] (which reports
 * failures) and publishes the result in [state].
 */
class ChangeListener(
    private val scope: CoroutineScope,
    private val load: suspend (String, Long) -> HistoryData,
    private val launch: (suspend () -> Unit) -> Job,
) {
    private val _state = MutableStateFlow<HistoryData?>(null)
    val state: StateFlow<HistoryData?> = _state

    fun request(mac: String, range: Long): Job = launch { _state.value = load(mac, range) }
}
