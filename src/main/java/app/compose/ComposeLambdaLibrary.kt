package app.compose

// The library part of ComposeLambda.kt (merged by R8 into the same when): text context menu,
// remember-observer, Material3, lazy-layout and measure internals; also the compiler output of the
// app's own restarts (cases 2, 19, 20 and 21, C) and case 18, the compiled form of the filter
// tracker's onCounted lambda that Automation.updateFilter holds (a repeat). Left out of the build
// (see README).

import O0.P_2
import P.a0_2
import P.o0_2
import P.x_2
import T.I3_2
import T.L0_2
import T.M0
import T.M3_2
import T.Q3_2
import T.R0_2
import T.a3_2
import T.c0_2
import T.g5_2
import T.j3
import T.l5_2
import T.v4_2
import T.x3_2
import T.z2_2
import T.z_2
import U.e0_2
import U.u0_2
import U5.B_2
import Y.k0_2
import Z.E0_2
import Z.H0_2
import Z.I_2
import Z.Y0_2
import Z.b0_2
import Z4.f0_2
import android.app.RemoteAction
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.textclassifier.TextClassification
import b1.F_2
import b1.O_2
import com.solnora.climate.auto.Automation
import app.climate.ui4.s1_2
import app.climate.ui4.w2_2
import o.m0_2
import r.w_2
import v.s0_2
import v.v0_2
import v.x0_2
import v5.A_2
import w0.Q
import y.E_2
import y.y_2

class ComposeLambdaLibrary(
    val caseIndex: Int,
    val firstCapture: Any?,
    val secondCapture: Any?,
) : J5.e_2 {

    /**
     * Always selects case 1. Note that the argument order is swapped relative to the primary
     * constructor, and the Int is ignored.
     */
    constructor(secondCapture: H.g_2, firstCapture: H.c_2, unused: Int) : this(1, firstCapture, secondCapture)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val AlwaysFactory = v0_2.a
        // Compared by identity with p1.M() to tell an empty cache slot from a stored value.
        val RecordFactory = Z.k_2.a
        val BoxFactory = p0.n_2.a
        val FalseFactory = false
        // Returned by every case except 18, 26 and the fallback, which return a computed result.
        val EmptyFactory = A_2.a
        val params = secondCapture
        val recv = firstCapture
        when (caseIndex) {
            0 -> {
                val p1 = p1 as I_2
                val p2 = p2 as Int
                // The body runs only when P allows it; otherwise p1.S() skips it. The second
                // argument is false only when the low two bits of p2 equal 2, e.g. p2 = 6 gives 6
                // and 3 = 2.
                if (p1.P((p2 and 1), ((p2 and 3) != 2))) {
                    val recv = recv as L.f_2
                    val invalid = p1.g(recv)
                    var cached = p1.M()
                    // The cached value is rebuilt when recv no longer matches the stored key or
                    // the slot is still empty. It is then stored back with k0.
                    if (invalid || cached === RecordFactory) {
                        cached = Z.q_2.o(o_2(0, recv, L.f_2::class.java, "data", "data()Landroidx/compose/foundation/text/contextmenu/data/TextContextMenuData;", 0, 0))
                        p1.k0(cached)
                    }
                    val data = (cached as Y0_2).getValue() as H.c_2
                    p_2.a(params as H.g_2, data, p1, 0)
                } else {
                    p1.S()
                }
                return EmptyFactory
            }
            1 -> {
                val p1 = p1 as I_2
                p2 as Int
                val changedFlags = Z.q_2.F(1)
                p_2.a(params as H.g_2, recv as H.c_2, p1, changedFlags)
                return EmptyFactory
            }
            2 -> {
                val p1 = p1 as I_2
                p2 as Int
                val changedFlags = Z.q_2.F(49)
                (recv as u_2).a(params as Drawable, p1, changedFlags)
                return EmptyFactory
            }
            3 -> {
                val menuState = p1 as G.a_2
                val context = p2 as Context
                val info = recv as o0_2
                val textFieldId = info.j()
                val textClassification = info.m()
                var classification: TextClassification? = null
                val text = textClassification?.b
                val focus = info.w
                val textRange = if (focus != null) {
                    val mapping = info.b
                    val range = focus.a
                    // focus.a packs two ints: the upper 32 bits hold the start and the lower 32
                    // bits hold the end. For example, 0x0000000300000007 gives start 3 and end 7,
                    // and each is passed through mapping.r.
                    O_2(F_2.b(mapping.r((range shr 32).toInt()), mapping.r((range and 0xffffffffL).toInt())))
                } else {
                    null
                }
                val asyncConfig = info.j
                val fillDefaultItems = E.n_2(info, params as B_2, context, 8)
                x_2.a
                // TextClassification.getActions needs API 28. Below that, or without text, a range
                // or a P.v_2 config, only the default items are added.
                if (Build.VERSION.SDK_INT >= 28 && text != null && textRange != null && asyncConfig is P.v_2) {
                    val linkInteraction = asyncConfig.e
                    if (linkInteraction.d()) {
                        val update = asyncConfig.g.getValue() as a0_2?
                        classification = if (update != null) {
                            // A pending classification is reused only when both its range and its
                            // text match the current ones. A stale one yields null and the menu
                            // falls back to defaults.
                            if (O_2.b(textRange.a, update.b) && text == update.a) {
                                update.c_3
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                        // Cleared whether or not the update matched, so a pending result is read
                        // at most once.
                        linkInteraction.g(null)
                    }
                    // Without a classification, only the default items are filled in.
                    if (classification == null) {
                        fillDefaultItems.invoke(menuState)
                    } else {
                        val empty = classification.getActions().isEmpty()
                        val handler = asyncConfig.h
                        // Action 0 is placed ahead of the default items. The loop below adds the
                        // rest after them.
                        if (!empty) {
                            val remoteAction = H.h_2(handler, classification, 0)
                            menuState.a.a(remoteAction)
                        } else if ((classification.getIcon() != null || !TextUtils.isEmpty(classification.getLabel())) &&
                            (classification.getIntent() != null || classification.getOnClickListener() != null)
                        ) {
                            val remoteAction = H.h_2(handler, classification, -1)
                            menuState.a.a(remoteAction)
                        }
                        fillDefaultItems.invoke(menuState)
                        val actions = classification.getActions()
                        val size = actions.size
                        for (idx in 0 until size) {
                            val item: RemoteAction = actions.get(idx)
                            // Index 0 was already added before the defaults, so it is skipped here
                            // to avoid a duplicate.
                            if (idx > 0) {
                                val remoteAction = H.h_2(handler, classification, idx)
                                menuState.a.a(remoteAction)
                            }
                        }
                    }
                    // This runs in both branches, but only when both text and textRange are
                    // non-null.
                    F.b_2.a(menuState, context, textFieldId, text, textRange.a)
                } else {
                    fillDefaultItems.invoke(menuState)
                    if (text != null && textRange != null) {
                        F.b_2.a(menuState, context, textFieldId, text, textRange.a)
                    }
                }
                return EmptyFactory
            }
            4 -> {
                val p1 = p1 as I_2
                val p2 = p2 as Int
                if (p1.P((p2 and 1), ((p2 and 3) != 2))) {
                    val modifier = v.c_2.w(x0_2.a(BoxFactory, c0_2.c, c0_2.d), recv as v.o0_2)
                    val measurePolicy = s0_2.a(v.j_2.e, p0.b_2.t, p1, 54)
                    // The Long key is folded into an Int hash, which is stored on the node below.
                    val compositeKeyHash = java.lang.Long.hashCode(p1.T)
                    val localMap = p1.m()
                    val materialized = p0.a_2.c(p1, modifier)
                    val nodeFactory = Q0.f_2.b
                    // A node is created from nodeFactory only when p1.S is set; otherwise n0 runs.
                    // Either way, the D and z calls that follow write the same properties.
                    p1.d0()
                    if (p1.S) {
                        p1.l(nodeFactory)
                    } else {
                        p1.n0()
                    }
                    Z.q_2.D(Q0.f_2.f, p1, measurePolicy)
                    Z.q_2.D(Q0.f_2.e, p1, localMap)
                    Z.q_2.D(Q0.f_2.g, p1, compositeKeyHash)
                    Z.q_2.z(p1, Q0.f_2.h)
                    Z.q_2.D(Q0.f_2.d, p1, materialized)
                    (params as J5.f_2).b(AlwaysFactory, p1, 6)
                    // Closes the block opened by d0 above. The two calls must stay paired.
                    p1.q(true)
                } else {
                    p1.S()
                }
                return EmptyFactory
            }
            5 -> {
                val p1 = p1 as I_2
                p2 as Int
                val changedFlags = Z.q_2.F(1)
                (recv as L0_2).a(params as Y2.n_2, p1, changedFlags)
                return EmptyFactory
            }
            6 -> {
                val p1 = p1 as I_2
                p2 as Int
                val changedFlags = Z.q_2.F(1)
                (recv as M0).a(params as z2_2, p1, changedFlags)
                return EmptyFactory
            }
            7 -> {
                val p1 = p1 as I_2
                p2 as Int
                val changedFlags = Z.q_2.F(1)
                (recv as R0_2).a(params as I3_2, p1, changedFlags)
                return EmptyFactory
            }
            8 -> {
                val p1 = p1 as I_2
                val p2 = p2 as Int
                if (p1.P((p2 and 1), ((p2 and 3) != 2))) {
                    val taggedModifier = O0.x_2.k(BoxFactory, "indicatorRipple")
                    val shape = recv as Q
                    val clipped = t0.g_2.b(taggedModifier, shape)
                    val indication = a3_2.a(FalseFactory, 0.0f, shape, FalseFactory, 247)
                    v.p_2.a(m0_2.a(clipped, params as e0_2, indication), p1, 0)
                } else {
                    p1.S()
                }
                return EmptyFactory
            }
            9 -> {
                val p1 = p1 as I_2
                val p2 = p2 as Int
                if (p1.P((p2 and 1), ((p2 and 3) != 2))) {
                    val measurePolicy = v.p_2.d(p0.b_2.a, FalseFactory)
                    val compositeKeyHash = java.lang.Long.hashCode(p1.T)
                    val localMap = p1.m()
                    val materialized = p0.a_2.c(p1, BoxFactory)
                    val nodeFactory = Q0.f_2.b
                    p1.d0()
                    if (p1.S) {
                        p1.l(nodeFactory)
                    } else {
                        p1.n0()
                    }
                    Z.q_2.D(Q0.f_2.f, p1, measurePolicy)
                    Z.q_2.D(Q0.f_2.e, p1, localMap)
                    Z.q_2.D(Q0.f_2.g, p1, compositeKeyHash)
                    Z.q_2.z(p1, Q0.f_2.h)
                    Z.q_2.D(Q0.f_2.d, p1, materialized)
                    (recv as j0.d_2).b(params as j3, p1, 6)
                    p1.q(true)
                } else {
                    p1.S()
                }
                return EmptyFactory
            }
            10 -> {
                val p1 = p1 as I_2
                val p2 = p2 as Int
                if (p1.P((p2 and 1), ((p2 and 3) != 2))) {
                    val state = recv as Q3_2
                    val invalid = p1.g(state)
                    var cached = p1.M()
                    if (invalid || cached === RecordFactory) {
                        // Rebuilt whenever state differs from the stored key, so the callback
                        // never holds an old state.
                        cached = M3_2(state, 1)
                        p1.k0(cached)
                    }
                    z_2.k(cached as J5.a_2, null, false, null, null, j0.e_2.e(1306131274, x3_2(params as String, 1), p1), p1, 1572864, 62)
                } else {
                    p1.S()
                }
                return EmptyFactory
            }
            11 -> {
                val p1 = p1 as I_2
                val p2 = p2 as Int
                if (p1.P((p2 and 1), ((p2 and 3) != 2))) {
                    val measurePolicy = s0_2.a(v.j_2.a, p0.b_2.s, p1, 0)
                    val compositeKeyHash = java.lang.Long.hashCode(p1.T)
                    val localMap = p1.m()
                    val materialized = p0.a_2.c(p1, BoxFactory)
                    val nodeFactory = Q0.f_2.b
                    p1.d0()
                    if (p1.S) {
                        p1.l(nodeFactory)
                    } else {
                        p1.n0()
                    }
                    Z.q_2.D(Q0.f_2.f, p1, measurePolicy)
                    Z.q_2.D(Q0.f_2.e, p1, localMap)
                    Z.q_2.D(Q0.f_2.g, p1, compositeKeyHash)
                    Z.q_2.z(p1, Q0.f_2.h)
                    Z.q_2.D(Q0.f_2.d, p1, materialized)
                    // Two slots of the same size are separated by a spacer. The first uses index 0
                    // with the value from g5_2.w, and the second uses index 1 with recv.a.d.e().
                    val itemWidth = k0_2.x
                    val itemHeight = k0_2.v
                    val firstSlot = x0_2.i(BoxFactory, itemWidth, itemHeight)
                    val recv = recv as T.n_2
                    val startValue = g5_2.w(recv)
                    val state = params as v4_2
                    g5_2.q(firstSlot, startValue, recv, 0, state, true, p1, 199686)
                    val spacerHeight = k0_2.t
                    g5_2.e(x0_2.i(BoxFactory, g5_2.e, spacerHeight), p1, 6)
                    g5_2.q(x0_2.i(BoxFactory, itemWidth, itemHeight), recv.a.d.e(), recv, 1, state, true, p1, 199686)
                    p1.q(true)
                } else {
                    p1.S()
                }
                return EmptyFactory
            }
            12 -> {
                val p1 = p1 as I_2
                val p2 = p2 as Int
                if (p1.P((p2 and 1), ((p2 and 3) != 2))) {
                    val modifier = v.c_2.w(x0_2.b(BoxFactory, 0.0f, l5_2.a, 1), recv as v.o0_2)
                    val measurePolicy = s0_2.a(v.j_2.e, p0.b_2.t, p1, 54)
                    val compositeKeyHash = java.lang.Long.hashCode(p1.T)
                    val localMap = p1.m()
                    val materialized = p0.a_2.c(p1, modifier)
                    val nodeFactory = Q0.f_2.b
                    p1.d0()
                    if (p1.S) {
                        p1.l(nodeFactory)
                    } else {
                        p1.n0()
                    }
                    Z.q_2.D(Q0.f_2.f, p1, measurePolicy)
                    Z.q_2.D(Q0.f_2.e, p1, localMap)
                    Z.q_2.D(Q0.f_2.g, p1, compositeKeyHash)
                    Z.q_2.z(p1, Q0.f_2.h)
                    Z.q_2.D(Q0.f_2.d, p1, materialized)
                    (params as j0.d_2).b(AlwaysFactory, p1, 6)
                    p1.q(true)
                } else {
                    p1.S()
                }
                return EmptyFactory
            }
            13 -> {
                val p1 = p1 as I_2
                val p2 = p2 as Int
                if (p1.P((p2 and 1), ((p2 and 3) != 2))) {
                    var cached = p1.M()
                    // Only the empty-slot check guards this, so it is built once. A later recv is
                    // not picked up.
                    if (cached === RecordFactory) {
                        cached = E.s_2(recv as b0_2, 8)
                        p1.k0(cached)
                    }
                    val modifier = O0.x_2.l(BoxFactory, cached as J5.c_2)
                    val measurePolicy = v.p_2.d(p0.b_2.a, FalseFactory)
                    val compositeKeyHash = java.lang.Long.hashCode(p1.T)
                    val localMap = p1.m()
                    val materialized = p0.a_2.c(p1, modifier)
                    val nodeFactory = Q0.f_2.b
                    p1.d0()
                    if (p1.S) {
                        p1.l(nodeFactory)
                    } else {
                        p1.n0()
                    }
                    Z.q_2.D(Q0.f_2.f, p1, measurePolicy)
                    Z.q_2.D(Q0.f_2.e, p1, localMap)
                    Z.q_2.D(Q0.f_2.g, p1, compositeKeyHash)
                    Z.q_2.z(p1, Q0.f_2.h)
                    Z.q_2.D(Q0.f_2.d, p1, materialized)
                    (params as j0.d_2).invoke(p1, 0)
                    p1.q(true)
                } else {
                    p1.S()
                }
                return EmptyFactory
            }
            14 -> {
                val p1 = p1 as I_2
                val p2 = p2 as Int
                if (p1.P((p2 and 1), ((p2 and 3) != 2))) {
                    val recv = recv as String
                    val invalid = p1.g(recv)
                    var cached = p1.M()
                    // Rebuilt when the String key changes or on first use.
                    if (invalid || (cached === RecordFactory)) {
                        cached = R5.k_2(recv, 10)
                        p1.k0(cached)
                    }
                    val modifier = Y0.p_2.b(BoxFactory, FalseFactory, cached as J5.c_2)
                    val measurePolicy = v.p_2.d(p0.b_2.a, FalseFactory)
                    val compositeKeyHash = java.lang.Long.hashCode(p1.T)
                    val localMap = p1.m()
                    val materialized = p0.a_2.c(p1, modifier)
                    val nodeFactory = Q0.f_2.b
                    p1.d0()
                    if (p1.S) {
                        p1.l(nodeFactory)
                    } else {
                        p1.n0()
                    }
                    Z.q_2.D(Q0.f_2.f, p1, measurePolicy)
                    Z.q_2.D(Q0.f_2.e, p1, localMap)
                    Z.q_2.D(Q0.f_2.g, p1, compositeKeyHash)
                    Z.q_2.z(p1, Q0.f_2.h)
                    Z.q_2.D(Q0.f_2.d, p1, materialized)
                    (params as j0.d_2).invoke(p1, 0)
                    p1.q(true)
                } else {
                    p1.S()
                }
                return EmptyFactory
            }
            15 -> {
                val p1 = p1 as I_2
                val p2 = p2 as Int
                if (p1.P((p2 and 1), ((p2 and 3) != 2))) {
                    (recv as j0.d_2).b(params as u0_2, p1, 6)
                } else {
                    p1.S()
                }
                return EmptyFactory
            }
            17 -> {
                val slot = p1 as Int
                // p2 is dispatched on its runtime type. H0_2 is ignored, and anything matching
                // none of the checked types is ignored too.
                val isGroup = p2 is Z.g_2
                val groups = recv as j0.j_2
                if (isGroup) {
                    groups.f.b(p2 as Z.g_2)
                } else if (p2 !is H0_2) {
                    val isEntry = p2 is E0_2
                    val keys = params as c0.k_2
                    if (isEntry) {
                        // E0_2 and t0_2 values are both recorded under slot in keys before their
                        // own handling.
                        Z.q_2.C(keys, slot, p2)
                        groups.e(p2 as E0_2)
                    } else if (p2 is Z.t0_2) {
                        Z.q_2.C(keys, slot, p2)
                        (p2 as Z.t0_2).e()
                    }
                }
                return EmptyFactory
            }
            18 -> {
                val p1 = p1 as Long
                val p2 = p2 as Long
                // Unlike the composable cases, this returns the result of Automation.d.
                return Automation.d(recv as Automation, params as String, p1, p2)
            }
            19 -> {
                val p1 = p1 as I_2
                p2 as Int
                val changedFlags = Z.q_2.F(49)
                K3.a_2.d(recv as D0.g_2, params as J5.a_2, p1, changedFlags)
                return EmptyFactory
            }
            20 -> {
                val p1 = p1 as I_2
                p2 as Int
                val changedFlags = Z.q_2.F(1)
                e5.e0_2.a(recv as f0_2, params as p0.n_2, p1, changedFlags)
                return EmptyFactory
            }
            21 -> {
                val p1 = p1 as I_2
                p2 as Int
                val changedFlags = Z.q_2.F(49)
                w2_2.c(recv as J5.a_2, params as J5.a_2, p1, changedFlags)
                return EmptyFactory
            }
            22 -> {
                val p1 = p1 as I_2
                p2 as Int
                val changedFlags = Z.q_2.F(7)
                x4.b_2.a(recv as androidx.lifecycle.t_2, params as J5.c_2, p1, changedFlags)
                return EmptyFactory
            }
            23 -> {
                val p1 = p1 as I_2
                p2 as Int
                val changedFlags = Z.q_2.F(1)
                (recv as q.d_2).a(params as q.c_2, p1, changedFlags)
                return EmptyFactory
            }
            24 -> {
                val p1 = p1 as Float
                val p2 = p2 as Float
                (recv as w_2).a(p1, p2)
                val target = params as kotlin.jvm.internal.v_2
                target.a = p1
                return EmptyFactory
            }
            25 -> {
                val p1 = p1 as I_2
                val p2 = p2 as Int
                if (p1.P((p2 and 1), ((p2 and 3) != 2))) {
                    (recv as j0.d_2).b(params as v.u_2, p1, 0)
                } else {
                    p1.S()
                }
                return EmptyFactory
            }
            26 -> {
                val scope = p1 as O0.s0_2
                val constraints = p2 as n1.a_2
                val itemScope = v.u_2(scope, constraints.a)
                // Content is wrapped in case 25, whose body receives the item scope built from
                // these constraints.
                val content = ComposeLambda(25, params as j0.d_2, itemScope)
                // Measurables come from y0 with the wrapped content. g then lays them out against
                // the same constraints.
                val measurables = scope.y0(EmptyFactory, j0.d_2(content, true, -431986394))
                return (recv as P_2).g(scope, measurables, constraints.a)
            }
            27 -> {
                val p1 = p1 as I_2
                val p2 = p2 as Int
                if (p1.P((p2 and 1), ((p2 and 3) != 2))) {
                    val recv = recv as y.z_2
                    // Fetched anew on each pass, so the count and keys reflect the current
                    // provider.
                    val itemProvider = recv.b.invoke() as y.A_2
                    val holder = params as y_2
                    var index = holder.c
                    val itemCount = itemProvider.a()
                    val key = holder.a
                    // The cached index is stale when it is out of range or points at another key
                    if (index >= itemCount || !itemProvider.b(index).equals(key)) {
                        index = itemProvider.e(key)
                        if (index != -1) {
                            holder.c = index
                        }
                    }
                    if (index != -1) {
                        // Each branch opens a group under its own fixed key and closes it with
                        // q(false), so the two shapes of content are never mixed.
                        p1.Z(-1664741271)
                        y.n_2.d(itemProvider, recv.a, index, holder.a, p1, 0)
                        p1.q(false)
                    } else {
                        p1.Z(-1664505826)
                        p1.q(false)
                    }
                    val invalid = p1.i(holder)
                    var cached = p1.M()
                    if (invalid || cached === RecordFactory) {
                        cached = s1_2(holder, 18)
                        p1.k0(cached)
                    }
                    // The key is passed along with the cached callback, which is rebuilt when
                    // holder changes.
                    Z.q_2.c(key, cached as J5.c_2, p1)
                } else {
                    p1.S()
                }
                return EmptyFactory
            }
            else -> {
                // Every caseIndex above 27 lands here and returns the measure result.
                val scope = p1 as O0.s0_2
                val constraints = p2 as n1.a_2
                val measureScope = y.F_2(recv as y.z_2, scope)
                return (params as E_2).a(measureScope, constraints.a)
            }
        }
    }
}
