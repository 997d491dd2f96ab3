package app.climate.ui3

// The compiler output of ControlActions' kind 1, the screen content (C), moved out of ControlActions.kt;
// its readable form is authContent in AutomationScreen.kt.
class ControlActions(private val owner: AutomationViewModel, private val kind: Int, marker: Byte) : (Any?, Any?) -> Any? {
    // This form always builds the screen callback (kind 1); the Int is ignored.
    constructor(owner: AutomationViewModel, flags: Int) : this(owner, 1, 0)

    override fun invoke(value: Any?, other: Any?): Any? = when (kind) {
        1 -> {
            AutomationScreen.authContent(owner)
            Unit
        }
        else -> null
    }
}
