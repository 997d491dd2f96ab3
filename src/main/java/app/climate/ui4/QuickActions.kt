/*
 * Bundles nine quick-action callbacks into one value. As a data class, its equality and hashing
 * compare the lambda instances themselves.
 */
package app.climate.ui4

data class QuickActions(
    val onBoost: () -> Unit,
    val onCancelBoost: () -> Unit,
    val onStopBoostTimer: () -> Unit,
    val onExtendBoost: () -> Unit,
    val onTimer: () -> Unit,
    val onCancelTimer: () -> Unit,
    val onPreset: (Int) -> Unit,
    val onEditPresets: () -> Unit,
    val onAllowExact: () -> Unit,
) {
    /**
     * Lists each callback's own string form in declaration order, under the prefix QuickActions2.
     */
    override fun toString(): String {
        return "QuickActions2(onBoost=$onBoost, onCancelBoost=$onCancelBoost, onStopBoostTimer=$onStopBoostTimer, " +
            "onExtendBoost=$onExtendBoost, onTimer=$onTimer, onCancelTimer=$onCancelTimer, onPreset=$onPreset, " +
            "onEditPresets=$onEditPresets, onAllowExact=$onAllowExact)"
    }
}
