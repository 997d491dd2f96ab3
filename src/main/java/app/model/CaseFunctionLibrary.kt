// Library part of CaseFunction (cases 17-28 and the default: text-style and Compose saver restore
// lambdas, obfuscated library refs), moved out of CaseFunction.kt; left out of the build (category M).
package app.model

/**
 * Picks one conversion by caseIndex, fixed at construction; each call applies that case to its
 * single argument, casting it to the type the case expects, so an argument of another type throws
 * ClassCastException.
 */
class CaseFunctionLibrary(val caseIndex: kotlin.Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        // True exactly when the argument, already a b_2, is not also a t_2.
        17 -> { val t = p1 as b1.b_2; t !is b1.t_2 }
        // Formats the two fields as a half-open range: b = 2 and c_3 = 5 give "[2, 5)".
        18 -> { val t = p1 as b1.q_2; "[${t.b}, ${t.c_3})" }
        19 -> {
            val list = p1 as List<Any?>
            val first = list[0]
            val restore = b1.D_2.i.c_3 as Function1<Any?, Any?>
            // In the list, false or null marks an absent entry; each of the four entries becomes
            // null in that case and otherwise goes through the same restore function.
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
            // Only the second entry may be absent here; the first must be non-null text, or the !!
            // below throws NullPointerException.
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
            // Here only null marks absence, and both entries are required, so a null entry makes
            // the !! throw.
            val firstValue = (if (first != null) restore.invoke(first) as n1.o_2 else null)!!
            val second = list[1]
            val secondValue = (if (second != null) restore.invoke(second) as n1.o_2 else null)!!
            m1.q_2(firstValue.a, secondValue.a)
        }
        24 -> { val t = p1 as kotlin.Int; f1.m_2(t) }
        25 -> { val t = p1 as kotlin.Float; m1.a_2(t) }
        26 -> {
            val list = p1 as List<Any>
            // Both ends must be present Ints; a null in either throws.
            val start = (list[0] as kotlin.Int?)!!
            val end = (list[1] as kotlin.Int?)!!
            b1.O_2(b1.F_2.b(start, end))
        }
        27 -> {
            val list = p1 as List<Any>
            val first = list[0]
            // A false first entry takes the t_2.g branch; any other non-null value must be an Int
            // passed through A_2.c.
            val firstValue = (if (first != null) {
                if (first == false) w0.t_2(w0.t_2.g) else w0.t_2(w0.A_2.c(first as kotlin.Int))
            } else null)!!
            val second = list[1]
            val secondValue = (if (second != null) b1.D_2.z.b.invoke(second) as v0.b_2 else null)!!
            // The third entry, a Float, goes first in the P_2 call, ahead of the a fields of the
            // two restored values.
            val thirdValue = (list[2] as kotlin.Float?)!!
            w0.P_2(thirdValue, firstValue.a, secondValue.a)
        }
        28 -> { val t = p1 as kotlin.Int; m1.k_2(t) }
        else -> {
            // Every caseIndex not matched above lands here, so an unknown index reads its argument
            // as text plus optional styles.
            val list = p1 as List<Any?>
            val text = (list[0] as kotlin.String?)!!
            val second = list[1]
            val styles = if (second != false && second != null)
                (b1.D_2.j.c_3 as Function1<Any?, Any?>).invoke(second) as b1.M_2 else null
            b1.m_2(text, styles)
        }
    }
}
