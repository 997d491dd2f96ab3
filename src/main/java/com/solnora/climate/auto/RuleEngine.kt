package com.solnora.climate.auto

/**
 * The pure automation decision: one [step] decides which rules fire and which
 * stay armed.
 */
object RuleEngine {
    /** Result of one rule pass. */
    data class Step(
        val fire: List<Rule>,
        val armed: Map<String, Boolean>,
        /** Rules held by [inState]: their action already matched the device, so nothing
         *  is sent. Reporting them lets the caller explain why nothing happened. */
        val skippedInState: List<Rule> = emptyList(),
    )

    /** Re-arm margin past the threshold: a full degree for [windowed] rules, half a
     *  degree otherwise. */
    fun margin(windowed: Boolean): Double = if (windowed) 1.0 else 0.5

    /**
     * A held (disarmed) rule re-arms only once [outsideTemp] is past its threshold by at
     * least [margin] on the unsatisfied side. An armed, enabled rule whose condition holds
     * and whose window (if any) contains [nowSecondsOfDay] is checked with [inState]:
     * true means the device already does what the rule asks, so the rule is disarmed and
     * reported as skipped; false disarms it and fires it; null leaves it untouched.
     */
    fun step(
        rules: List<Rule>,
        armed: Map<String, Boolean>,
        outsideTemp: Double,
        nowSecondsOfDay: Int,
        margin: Double,
        inState: (Rule) -> Boolean?,
    ): Step {
        // Drop stray entries that have no matching rule (a deleted rule); a new rule with
        // no entry is absent from the map and falls back to armed (= true) via the read.
        val next = armed.filterKeys { region -> rules.any { it.id == region } }.toMutableMap()
        val fire = mutableListOf<Rule>()
        val skippedInState = mutableListOf<Rule>()
        for (rule in rules) {
            val isArmed = next[rule.id] ?: true
            // A disabled rule is treated as reset so it starts armed the moment it is
            // re-enabled.
            if (!rule.enabled) { next[rule.id] = true; continue }
            // Held rules never fire here, even when satisfied. For example, with above, threshold
            // 80 and margin 0.5, the rule re-arms at 79.5 or lower, while 79.7 keeps it held.
            if (!isArmed) {
                // Only a decisive reading across the threshold re-arms; readings in the
                // deadband leave it held.
                if (rule.clearlyUnsatisfied(outsideTemp, margin)) next[rule.id] = true
                continue
            }
            if (!rule.satisfied(outsideTemp)) continue
            // Outside its window the rule stays armed and fires when the window opens,
            // if the condition still holds then.
            if (rule.window != null && !rule.window.contains(nowSecondsOfDay)) continue
            // A null from inState sends nothing and leaves the entry unchanged, so the rule stays
            // armed and is checked again on the next pass.
            when (inState(rule)) {
                true -> {
                    // Disarming even when nothing is sent stops the rule from firing later in this
                    // same excursion past the threshold; it must re-arm first.
                    next[rule.id] = false
                    skippedInState += rule
                }
                false -> {
                    next[rule.id] = false
                    fire += rule
                }
                null -> {}
            }
        }
        // Returned keys are only current rule ids, and armed rules that were never written stay
        // absent.
        return Step(fire, next, skippedInState)
    }
}
