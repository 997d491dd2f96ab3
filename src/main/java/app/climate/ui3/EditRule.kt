package app.climate.ui3

import com.solnora.climate.auto.Rule

/**
 * Editor action carrying a rule together with a flag marking it new.
 */
data class EditRule(
    val rule: Rule,
    val isNew: Boolean
) : EditorAction
