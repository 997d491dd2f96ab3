/*
 * Lays out a scrolling column inside the scaffold padding: a header card shown in every state,
 * then one branch picked from the history data's state, then a bottom gap. The same ScheduleState
 * goes to both the header card and the chart, and the chart and both sections format times with
 * the same zone.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.HistoryData
import java.time.ZoneId

// Shows a progress indicator while the history is loading, a placeholder when
// it is empty or has no samples, and otherwise the item card followed by the
// run and change sections.
class TimeZoneContent(
    val state: HistoryData?,
    val title: String?,
    val zone: ZoneId,
    val header: ScheduleState,
    val body: (ScheduleState) -> Unit,
) {
    @Composable
    operator fun invoke(pad: PaddingValues) {
        // The scaffold padding is applied outside verticalScroll, while the 16dp horizontal inset
        // is applied inside it and belongs to the scrolled content.
        Column(
            modifier = Modifier.fillMaxSize()
                .padding(pad)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The header card sits before the when, so it also shows while loading and when there
            // is no data.
            SectionCard(Modifier.fillMaxWidth(), 0f) {
                ScheduleHeader(header, body)
            }
            when {
                // A null state means still loading, and the fixed 260dp height gives the centered
                // spinner a stable area.
                state == null -> {
                    Box(
                        modifier = Modifier.fillMaxWidth().height(260.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator()
                    }
                }

                // The null branch runs first, so state is smart-cast to non-null here; a state
                // flagged empty and one with zero samples both get the placeholder.
                state.empty || state.samples.isEmpty() -> {
                    EmptyState()
                }

                else -> {
                    // This branch is reached only when empty is false and there is at least one
                    // sample.
                    ScheduleChart(
                        state,
                        title,
                        zone,
                        header
                    )
                    ReachSetTempSection(
                        state.runs,
                        zone
                    )
                    ChangesSection(
                        state.changes,
                        zone
                    )
                }
            }
            // The gap sits outside the when, so it is added in every state.
            Spacer(Modifier.height(24.dp))
        }
    }
}
