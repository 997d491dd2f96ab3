package app.climate.ui4

import androidx.compose.runtime.snapshotFlow
import app.climate.data.RecordingState
import app.climate.sync.RefreshCollector

suspend fun climateRefresh(summary: ZoneState, viewModel: RecordingState) {
    // Suspends while collection runs; snapshotFlow emits only when the value read changes.
    snapshotFlow(ZoneStateReader(summary, 0)).collect(RefreshCollector(12, summary, viewModel))
}
