package app.climate.ui2

import app.model.AnswerRow
import java.util.Locale

/** Key of an answer across phones: the unit's MAC (digits and a-z only) and the answer's time. */
fun AnswerRow.deviceKey(): String =
    mac.lowercase(Locale.ROOT).filter { it in '0'..'9' || it in 'a'..'z' } + "_" + ts
