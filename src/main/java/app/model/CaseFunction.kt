package app.model

import okhttp3.Request
import okhttp3.internal.EMPTY_REQUEST

/** Function object shared by several call sites; [caseIndex] selects what it does. */
class CaseFunction(val caseIndex: kotlin.Int) : Function1<Any?, Any?> {
    /**
     * p1 must have the type each case casts to, or a ClassCastException is thrown; cases 17 and up
     * (library code) are in CaseFunctionLibrary.kt, left out of the build.
     */
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        // Returns ts; RowDiffer passes this case to compact.
        0 -> { val t = p1 as app.model.AnswerRow; t.ts }
        1 -> { val t = p1 as app.model.LearnAnswer; t.ts }
        2 -> { p1 as kotlin.String; kotlin.Unit }
        // Starting a load clears any earlier error.
        3 -> { val t = p1 as ClimateState; t.copy(loading = true, error = null) }
        // Builds a fresh ClimateState(false), dropping every other field of the current state.
        4 -> { val t = p1 as ClimateState; ClimateState(false) }
        // A successful sign-in clears any earlier error.
        5 -> { val t = p1 as ClimateState; t.copy(signedIn = true, error = null) }
        6 -> { val t = p1 as ClimateState; t.copy(signedIn = false) }
        7 -> { val t = p1 as ClimateState; t.copy(connection = kotlin.collections.emptyMap()) }
        8 -> { val t = p1 as ClimateState; t.copy(signedIn = false) }
        9 -> { val t = p1 as Installation; t.devices }
        // OkHttp rejects a body on GET, so the body must stay null.
        10 -> { val t = p1 as Request.Builder; t.method("GET", null); t }
        // DELETE is sent with a zero-length body instead of none.
        11 -> { val t = p1 as Request.Builder; t.method("DELETE", EMPTY_REQUEST); t }
        12 -> { val t = p1 as Request.Builder; t.method("GET", null); t }
        13 -> { val t = p1 as kotlinx.serialization.json.JsonBuilder; t.ignoreUnknownKeys = true; t.isLenient = true; kotlin.Unit }
        16 -> {
            // The bounds 0 and 6 cover the seven day indices.
            val t = p1 as kotlin.Int; Schedule.DAY_NAMES[t.coerceIn((0 as Number).toInt(), (6 as Number).toInt())]
        }
        else -> throw IllegalArgumentException("case $caseIndex is in CaseFunctionLibrary")
    }
}
