package com.solnora.climate.auto

/**
 * The one path that lets an automation touch the unit. A connection to the unit is only
 * opened when some enabled, armed rule could fire right now.
 */
class RuleRunner(
    private val store: RuleStore,
    private val link: UnitLink,
    private val notifier: Notifier,
) {

    /**
     * Advances the armed state of every rule for the [outside] reading, applies the target
     * of each rule that fires and posts a notification about the outcome. Returns the rules
     * that fired.
     */
    suspend fun check(
        mac: String,
        name: String,
        outside: Double,
        fahrenheit: Boolean,
        nowMinutes: Int,
    ): List<Rule> {
        val all = store.all()
        // With no enabled rule this returns before reading armed state or contacting the unit, and
        // armed state is left unsaved.
        if (all.none { it.enabled }) return emptyList()
        val armed = store.armed()
        val nearby = all.any {
            // A rule with no entry in the armed map counts as armed, so a new rule can fire on its
            // first reading.
            it.enabled && armed[it.id] != false && it.satisfied(outside) &&
                (it.window?.contains(nowMinutes) ?: true)
        }
        // Only ask the unit for its state when some rule could fire.
        val device = if (nearby) link.fresh(mac) else null
        val margin = RuleEngine.margin(fahrenheit)
        val advance = RuleEngine.step(all, armed, outside, nowMinutes, margin) { rule ->
            device?.let { Targets.matches(it, rule.target(it)) }
        }
        // Persist before acting.
        store.saveArmed(advance.armed)
        val degree = "°"
        for (rule in advance.fire) {
            // Each fired rule reads the unit again, so its changes are computed against the state
            // earlier rules in this pass left behind. A failed read skips the rule without a
            // notification.
            val live = link.fresh(mac) ?: continue
            val changes = Targets.changes(live, rule.target(live))
            val result = link.apply(mac, changes)
            val temp = Targets.fmt(outside) + degree
            if (result.ok) {
                notifier.post(
                    "rule_" + rule.id,
                    "$name set to ${rule.actionLabel(degree)}",
                    "Outside is $temp. Your rule: ${rule.conditionLabel(degree)} → ${rule.actionLabel(degree)}.",
                )
            } else {
                // Not a retry: the command is not sent again here.
                notifier.post(
                    "rule_" + rule.id,
                    "Rule couldn't change $name",
                    "Outside is $temp (${rule.conditionLabel(degree)}), but the unit didn't " +
                        "confirm. Nothing was re-sent."
                )
            }
        }
        // Released only when the nearby check above fetched the unit.
        if (nearby) link.release()
        return advance.fire
    }
}
