/*
 * Bundles the rule list, a nullable outside value and unit, a home flag and the callbacks a rules
 * view invokes.
 */
package app.climate.ui4

import com.solnora.climate.auto.Rule

internal data class RulesUi(
    val rules: List<Rule>,
    val outside: Double?,
    val hasHome: Boolean,
    val unit: String?,
    val onNew: () -> Unit,
    val onEdit: (Rule) -> Unit,
    val onToggle: (Rule, Boolean) -> Unit,
    val onSetHome: () -> Unit,
)
