package app.climate.ui4

// The library part of SelectorFunction.kt (merged by R8 into the same when): a semantics setter
// (kind 1), text and JSON savers and descriptors, and Dp/Offset/Size converters (13, 17 and up).
// Left out of the build (see README).

class SelectorFunction(private val kind: Int) : Function1<Any?, Any?> {

    // Packs two floats into one long, the first one in the high 32 bits
    private fun pack(a: Float, b: Float): Long {
        // The mask stops sign extension of b's bits from overwriting a in the high 32 bits.
        return (java.lang.Float.floatToRawIntBits(a).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(b).toLong() and 0xFFFFFFFFL)
    }

    override fun invoke(value: Any?): Any? {
        when (kind) {
            1 -> {
                Y0.x_2.f(value as Y0.z_2, 3)
                return Unit
            }
            13 -> {
                // Restores the text and its range from the saved list
                val list = value as List<Any?>
                val first = list[0]
                val textSaver = b1.D_2.a
                // A false or null first entry makes this null and the !! throws, so the saved list
                // must hold both entries.
                val current = (if (first == false || first == null) null else (textSaver.c_3 as Function1<Any?, Any?>).invoke(first) as b1.g_2)!!
                val second = list[1]
                val rangeSaver = b1.D_2.p
                // Same rule for the second entry; only its a field is passed on.
                val previous = (if (second == false || second == null) null else (rangeSaver.c_3 as Function1<Any?, Any?>).invoke(second) as b1.O_2)!!
                return g1.x_2(current, previous.a, null)
            }
            17 -> {
                val sb = value as h6.a_2
                h6.a_2.a(sb, "JsonPrimitive", k6.p_2(X4.r0_2(24)))
                h6.a_2.a(sb, "JsonNull", k6.p_2(X4.r0_2(25)))
                h6.a_2.a(sb, "JsonLiteral", k6.p_2(X4.r0_2(26)))
                h6.a_2.a(sb, "JsonObject", k6.p_2(X4.r0_2(27)))
                h6.a_2.a(sb, "JsonArray", k6.p_2(X4.r0_2(28)))
                return Unit
            }
            18 -> {
                val entry = value as Map.Entry<*, *>
                val key = entry.key as String
                val v = entry.value as k6.m_2
                val sb = StringBuilder()
                l6.s_2.a(sb, key)
                sb.append(':')
                sb.append(v)
                return sb.toString()
            }
            19 -> {
                return Unit
            }
            20 -> {
                return m.n_2((value as Float))
            }
            21 -> {
                return m.n_2((value as Int).toFloat())
            }
            22 -> {
                // toInt truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
                return (value as m.n_2).a.toInt()
            }
            23 -> {
                return m.n_2((value as n1.f_2).a)
            }
            24 -> {
                return n1.f_2((value as m.n_2).a)
            }
            25 -> {
                val v = value as n1.g_2
                // Splits the packed value into its two floats again.
                return m.o_2(n1.g_2.a(v.a), n1.g_2.b(v.a))
            }
            26 -> {
                val v = value as m.o_2
                return n1.g_2(pack(v.a, v.b))
            }
            27 -> {
                val v = value as v0.e_2
                // The high 32 bits become the first float and the low 32 bits the second, the
                // inverse of pack.
                return m.o_2(Float.fromBits((v.a shr 32).toInt()), Float.fromBits((v.a and 0xFFFFFFFFL).toInt()))
            }
            28 -> {
                val v = value as m.o_2
                return v0.e_2(pack(v.a, v.b))
            }
            else -> {
                val v = value as v0.b_2
                // Same unpacking as kind 27, applied to a different packed type.
                return m.o_2(Float.fromBits((v.a shr 32).toInt()), Float.fromBits((v.a and 0xFFFFFFFFL).toInt()))
            }
        }
    }
}
