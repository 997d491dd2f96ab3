package app.model

/**
 * empty is a stored flag, and nothing here ties it to the sizes of the lists.
 */
data class HistoryData(
    val from: Long,
    val to: Long,
    val samples: List<SampleRow>,
    val bands: List<Any?>,
    val runs: List<Any?>,
    val changes: List<ChangeRow>,
    val empty: Boolean,
)
