/*
 * Holds learning-answer counts and renders them as notification text, with each count shown capped
 * at 3 of 3.
 */
package app.learn

import app.model.StartStopThresholds

data class LearnProgress(
    val answers: Int,
    val consistent: Int,
    val starts: Int,
    val stops: Int,
    val thresholds: StartStopThresholds,
    val blowing: Int,
    val idle: Int,
    val overlap: Boolean,
) {
    val describeCounts: String
        get() =
            "Blowing ${blowing.coerceAtMost(3)}/3 · Idle ${idle.coerceAtMost(3)}/3"

    val nextHint: String?
        get() {
            if (thresholds.learned) return null
            return when {
                // Asks for Blowing while it trails or ties Idle, or once Idle is full. For
                // example, blowing 1 and idle 1 give the Blowing hint, while blowing 2 and idle 1
                // give the Idle hint.
                blowing < 3 && (blowing <= idle || idle >= 3) ->
                    "Next time it's blowing, tap Blowing"
                idle < 3 -> "Next time it's idle, tap Idle"
                overlap -> "Answers overlap; keep going"
                else -> "Keep going"
            }
        }

    /**
     * Learned thresholds make nextHint null, so the summary ends with "Learned ✓".
     */
    val summary: String
        get() = nextHint?.let { "$describeCounts · $it" } ?: "$describeCounts · Learned ✓"
}
