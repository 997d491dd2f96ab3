package choice

/** One of two values: [second] when [useSecond] is set, else [first] (what StateSetter kind 0 stores). */
class ValueChoice(val first: Any?, val second: Any?, val useSecond: Boolean)
