package app.diagnostics

/**
 * Result of [ErrorCodes.explain]: a short [title], a fuller [body], and whether
 * the code was recognised ([known] == true) or something unrecognised we
 * substituted a generic message for.
 */
data class Explained(
    val code: String,
    val title: String,
    val body: String,
    val known: Boolean,
)
