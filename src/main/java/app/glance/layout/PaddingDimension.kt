package app.glance.layout

/**
 * A dimension that can be specified in dp and in resources.
 */
data class PaddingDimension(
    val dp: Float = 0f,
    val resourceIds: List<Int> = emptyList()
) {
    /**
     * Adds dp and concatenates resource lists, keeping duplicates; e.g. 4dp [a] + 2dp [a] = 6dp
     * [a, a].
     */
    operator fun plus(rhs: PaddingDimension): PaddingDimension {
        return PaddingDimension(
            dp = this.dp + rhs.dp,
            resourceIds = this.resourceIds + rhs.resourceIds
        )
    }

    companion object {
        init {
            // Default instance, built once when the class loads.
            PaddingDimension()
        }
    }
}
