package app.model

import okhttp3.Request
import okhttp3.internal.EMPTY_REQUEST

/** Function object shared by several call sites; [caseIndex] selects what it does. */
class CaseFunction(val caseIndex: kotlin.Int) : Function1<Any?, Any?> {
    /**
     * p1 must have the type each case casts to, or a ClassCastException is thrown; any caseIndex
     * above 28 takes the else branch.
     */
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        // Returns ts; RowDiffer passes this case to compact.
        0 -> { val t = p1 as app.model.AnswerRow; t.ts }
        1 -> { val t = p1 as app.model.LearnAnswer; t.timestamp }
        2 -> { p1 as kotlin.String; kotlin.Unit }
        // Starting a load clears any earlier error.
        3 -> { val t = p1 as app.state.AppState; t.copy(loading = true, error = null) }
        // Builds a fresh AppState(false), dropping every other field of the current state.
        4 -> { val t = p1 as app.state.AppState; app.state.AppState(false) }
        // A successful sign-in clears any earlier error.
        5 -> { val t = p1 as app.state.AppState; t.copy(signedIn = true, error = null) }
        6 -> { val t = p1 as app.state.AppState; t.copy(signedIn = false) }
        7 -> { val t = p1 as app.state.AppState; t.copy(connection = kotlin.collections.emptyMap()) }
        8 -> { val t = p1 as app.state.AppState; t.copy(signedIn = false) }
        9 -> { val t = p1 as app.api.Installation; t.devices }
        // OkHttp rejects a body on GET, so the body must stay null.
        10 -> { val t = p1 as Request.Builder; t.method("GET", null); t }
        // DELETE is sent with a zero-length body instead of none.
        11 -> { val t = p1 as Request.Builder; t.method("DELETE", EMPTY_REQUEST); t }
        12 -> { val t = p1 as Request.Builder; t.method("GET", null); t }
        13 -> { val t = p1 as k6.i_2; t.c = true; t.d = true; kotlin.Unit }
        16 -> {
            // The bounds 0 and 6 cover the seven day indices.
            val t = p1 as kotlin.Int; app.api.Schedule.DAY_NAMES[app.ui.ComposeHelpers.coerceInInt(t, (0 as Number).toInt(), (6 as Number).toInt())]
        }
        17 -> { val t = p1 as b1.b_2; t !is b1.t_2 }
        18 -> { val t = p1 as b1.q_2; "[${t.b}, ${t.c_3})" }
        19 -> {
            val list = p1 as List<Any?>
            val first = list[0]
            val restore = b1.D_2.i.c_3 as Function1<Any?, Any?>
            // In each of the four slots, false or null means absent and gives null; other values
            // are restored.
            val firstStyle = if (first == false || first == null) null else restore(first) as b1.G_2
            val second = list[1]
            val secondStyle = if (second == false || second == null) null else restore(second) as b1.G_2
            val third = list[2]
            val thirdStyle = if (third == false || third == null) null else restore(third) as b1.G_2
            val fourth = list[3]
            val fourthStyle = if (fourth != false && fourth != null) restore(fourth) as b1.G_2 else null
            b1.M_2(firstStyle, secondStyle, thirdStyle, fourthStyle)
        }
        20 -> {
            val list = p1 as List<Any?>
            val second = list[1]
            // false or null in the second slot leaves items null; the text in the first slot must
            // be non-null.
            val items = if (second == false || second == null) null
                else (b1.D_2.b.c_3 as Function1<Any?, Any?>).invoke(second) as List<Any?>
            val text = list[0] as kotlin.String?
            b1.g_2(items, text!!)
        }
        21 -> { val t = p1 as kotlin.Int; m1.l_2(t) }
        22 -> {
            val list = p1 as List<kotlin.Float>
            m1.p_2(list[0], list[1])
        }
        23 -> {
            val list = p1 as List<Any>
            val first = list[0]
            val restore = b1.D_2.x.b
            // Both entries are required; a null entry throws NullPointerException through !!.
            val firstValue = (if (first != null) restore.invoke(first) as n1.o_2 else null)!!
            val second = list[1]
            val secondValue = (if (second != null) restore.invoke(second) as n1.o_2 else null)!!
            m1.q_2(firstValue.a, secondValue.a)
        }
        24 -> { val t = p1 as kotlin.Int; f1.m_2(t) }
        25 -> { val t = p1 as kotlin.Float; m1.a_2(t) }
        26 -> {
            val list = p1 as List<Any>
            // A missing start or end throws through !!.
            val start = (list[0] as kotlin.Int?)!!
            val end = (list[1] as kotlin.Int?)!!
            b1.O_2(b1.F_2.b(start, end))
        }
        27 -> {
            val list = p1 as List<Any>
            val first = list[0]
            val firstValue = (if (first != null) {
                // false in the first slot takes the w0.t_2.g branch; any other non-null value must
                // be an Int.
                if (first == false) w0.t_2(w0.t_2.g) else w0.t_2(w0.A_2.c(first as kotlin.Int))
            } else null)!!
            val second = list[1]
            val secondValue = (if (second != null) b1.D_2.z.b.invoke(second) as v0.b_2 else null)!!
            val thirdValue = (list[2] as kotlin.Float?)!!
            w0.P_2(thirdValue, firstValue.a, secondValue.a)
        }
        28 -> { val t = p1 as kotlin.Int; m1.k_2(t) }
        else -> {
            val list = p1 as List<Any?>
            val text = (list[0] as kotlin.String?)!!
            val second = list[1]
            // Text is required; false or null styles give null.
            val styles = if (second != false && second != null)
                (b1.D_2.j.c_3 as Function1<Any?, Any?>).invoke(second) as b1.M_2 else null
            b1.m_2(text, styles)
        }
    }
}
