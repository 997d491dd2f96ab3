/*
 * Carries one loaded history window, bounded by from and to, with its series and logged changes.
 */
package app.model

data class HistoryData(
    val from: Long,
    val to: Long,
    val samples: List<HistorySample>,
    val bands: List<ItemRun>,
    val runs: List<RunChange>,
    val changes: List<ChangeRow>,
    val empty: Boolean,
)
