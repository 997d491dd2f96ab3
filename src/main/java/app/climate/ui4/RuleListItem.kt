/*
 * Renders one row of a lazy list. Every row except the first gets a divider, and then an
 * AutoSettingsButton shows this row's schedule, installation and climate summary.
 */
package app.climate.ui4

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.model.ClimateState
import app.model.Installation
import app.model.Schedule
import app.widget.AutoSettingsButton
import app.tasks.MultiLambda

class RuleListItem(
    private val index: Int,
    private val settings: Schedule,
    private val items: Installation,
    private val summary: ClimateState,
    private val onRowClick: (Installation, Schedule) -> Unit,
    private val rowContent: (Installation, Schedule, Boolean) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Index 0 skips the divider, so dividers appear only between rows.
        if (index > 0) {
            SectionDivider()
        }
        AutoSettingsButton(
            settings,
            items,
            summary,
            MultiLambda(onRowClick, items, settings, 17) as () -> Unit,
            { rowContent(items, settings, it) }
        )
    }
}
