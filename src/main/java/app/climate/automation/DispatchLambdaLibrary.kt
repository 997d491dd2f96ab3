/*
 * Dispatches one single-argument function over an integer kind. Each branch casts its input and
 * the one captured value to the types it needs. It then draws, edits text, clamps a value or
 * updates shared state, and returns Unit, a Boolean, a Float or a new object. The constructor
 * fixes kind at 6 and captures a DispatchLambda. Calls share no state beyond what captured holds,
 * so each branch depends only on its input and that value.
 */
package app.climate.automation

// The library part of DispatchLambda.kt (merged by R8 into the same when): draw-scope, text-field,
// selection, focus, dialog, Recomposer and snapshotFlow internals. Left out of the build (see
// README).

import D.y_2
import E.L0_2
import E.T_2
import E.Y0_2
import E.b0_2
import P.C_2
import P.O_2
import P.P_2
import P.Z_2
import P.o0_2
import Q0.I0_2
import Q0.J_2
import T.D0_2
import T.F0_2
import T.Q3_2
import T.X0_2
import T.c2_2
import T.z5_2
import Y0.z_2
import Z.C0_2
import Z.J0_2
import Z.w0_2
import android.app.Dialog
import android.graphics.drawable.Drawable
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import b1.M_2
import j.L_2
import java.lang.ref.WeakReference
import w0.N_2

class DispatchLambdaLibrary : Function1<Any?, Any?> {
    /**
     * Selects the branch of invoke. The constructor sets it to 6, and any value not listed falls
     * to the else branch.
     */
    @JvmField val kind: Int
    /**
     * Cast inside each branch to the type that branch expects. A mismatched type fails there with
     * a ClassCastException.
     */
    @JvmField val captured: Any?

    constructor(captured: DispatchLambda, ignored: L0_2) {
        this.kind = 6
        this.captured = captured
    }

    override operator fun invoke(input: Any?): Any? {
        when (this.kind) {
            0 -> {
                val drawScope = input as N_2
                val parsers = this.captured as y_2
                // Copies eleven values, one setter each, from the result of y_2.Y0(parsers, 4)
                // onto the draw scope, then returns Unit.
                val parsed = y_2.Y0(parsers, 4)
                drawScope.c(parsed.T)
                drawScope.l(parsed.U)
                drawScope.n(parsed.V)
                drawScope.A(parsed.W)
                drawScope.C(parsed.X)
                drawScope.i(parsed.Y)
                drawScope.j(parsed.Z)
                drawScope.k(parsed.a0)
                drawScope.w(parsed.b0)
                drawScope.f(parsed.R)
                drawScope.s(parsed.S)
                return Unit
            }
            1 -> {
                (input as z_2).b(P_2.c, O_2(b0_2.Cursor, (this.captured as P.o_2).a(), P.N_2.Middle, true))
                return Unit
            }
            2 -> {
                var d = input as Float
                val state = this.captured as Y0_2
                // Clamps d so the stored value stays between 0 and the value read from state.b.
                // With current 8, maximum 10 and d 5, the sum 13 exceeds 10, so d becomes 2, the
                // stored value becomes 10 and 2 is returned. With current 3 and d -5, d becomes -3
                // and the value becomes 0.
                val value = state.a.e() + d
                if (value > state.b.e()) {
                    d = state.b.e() - state.a.e()
                } else if (value < 0.0f) {
                    d = -state.a.e()
                }
                state.a.f(state.a.e() + d)
                return d
            }
            3 -> {
                val drawScope = input as y0.e_2
                val canvas = drawScope.J().m()
                // e() packs two Float bit patterns into one Long: the high 32 bits are the width
                // and the low 32 bits the height.
                val width = java.lang.Float.intBitsToFloat((drawScope.e() shr 32).toInt())
                val height = java.lang.Float.intBitsToFloat((drawScope.e() and 4294967295L).toInt())
                val drawable = this.captured as Drawable
                // Bounds are truncated toward zero, so a 100.7 by 50.2 scope gives bounds of 100
                // by 50.
                drawable.setBounds(0, 0, width.toInt(), height.toInt())
                drawable.draw(w0.c_2.a(canvas))
                return Unit
            }
            4 -> {
                val drawScopeOwner = input as G.a_2
                val cursorProperties = this.captured as K.c_2
                cursorProperties.z.invoke(drawScopeOwner, Q0.k_2.h(cursorProperties, AndroidCompositionLocals_androidKt.b))
                return Unit
            }
            5 -> {
                (input as Function1<Any?, Any?>).invoke(this.captured as G.a_2)
                return Unit
            }
            6 -> {
                val node = input as I0_2
                // Only K.a_2 nodes may carry this key. Any other node fails here with the message
                // below rather than later with a cast error.
                if (node !is K.a_2) {
                    throw IllegalStateException("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.")
                }
                (this.captured as DispatchLambda).invoke(node.x)
                // The captured DispatchLambda receives the node's x before true is returned.
                return true
            }
            7 -> {
                return T_2(this.captured as L.d_2, 2)
            }
            8 -> {
                val editCommand = input as g1.h_2
                (this.captured as N.B_2).a(editCommand)
                return Unit
            }
            9 -> {
                val change = input as K0.w_2
                val position = change.c
                val selectionManager = this.captured as Z_2
                val fieldValueHolder = selectionManager.d as o0_2
                var actionTaken = false
                // Acts only when k() is true, the current text is non-empty and a layout result
                // with a non-null d() exists. Only then is the selection moved to the pointer
                // position.
                if (fieldValueHolder.k() && !fieldValueHolder.n().a.b.isEmpty()) {
                    val layoutResult = fieldValueHolder.d
                    if (layoutResult != null && layoutResult.d() != null) {
                        selectionManager.o(fieldValueHolder.n(), position, false, C_2.d)
                        actionTaken = true
                    }
                }
                // The change is consumed only when the selection was updated; otherwise it is left
                // as it came in.
                if (actionTaken) {
                    change.a()
                }
                return Unit
            }
            10 -> {
                val focusState = input as v0.b_2
                val focusLocal = R0.o0_2.i
                val rootCoroutineHost = this.captured as F0_2
                u0.l_2.a(Q0.k_2.h(rootCoroutineHost, focusLocal) as u0.l_2)
                // The focus state is handed to a D0_2 started on the captured node's H0(), after
                // the composition local R0.o0_2.i is read from that node.
                D_2.z(rootCoroutineHost.H0(), null, null, D0_2(rootCoroutineHost, focusState, null), 3)
                return Unit
            }
            11 -> {
                val dialog: Dialog = this.captured as c2_2
                dialog.show()
                return T_2(dialog, 4)
            }
            12 -> {
                // True only when the input's a equals the captured value.
                return (input as X0_2).a == this.captured as Q3_2
            }
            13 -> {
                var range = input as b1.e_2
                val item = range.a as b1.b_2
                val styles = this.captured as M_2
                // Only m_2 or l_2 items whose b is null are rebuilt with the captured styles. An
                // m_2 match returns at once; an l_2 match and every other item return through
                // range, the latter unchanged.
                if (item is b1.m_2 && item.b == null) {
                    return b1.e_2.a(range, b1.m_2(item.a, styles), 0, 14)
                }
                if (item is b1.l_2 && item.b == null) {
                    range = b1.e_2.a(range, b1.l_2(item.a, styles), 0, 14)
                }
                return range
            }
            14 -> {
                return T_2(this.captured as z5_2, 5)
            }
            15 -> {
                val contentDrawScope = input as J_2
                val aniVal = (this.captured as X.t_2).a()
                // At or below 1 the content draws untouched. At 1.5, c receives -(0.5) * 180 = -90
                // degrees about the pivot.
                if (aniVal > 1.0f) {
                    val degrees = -(aniVal - 1) * 180
                    val pivot = contentDrawScope.a.f0()
                    val drawContext = contentDrawScope.a.b
                    val oldScope = drawContext.A()
                    // The draw context is saved before the transform and restored in finally, so
                    // an exception while drawing content still leaves the context as it was.
                    drawContext.m().j()
                    try {
                        (drawContext.a as y0.c_2).c(degrees, pivot)
                        contentDrawScope.a()
                    } finally {
                        c.a_2.v(drawContext, oldScope)
                    }
                } else {
                    contentDrawScope.a()
                }
                return Unit
            }
            21 -> {
                (this.captured as Z.p_2).y(input)
                return Unit
            }
            22 -> {
                val recomposer = this.captured as C0_2
                val cause = input as Throwable?
                val cancellation = D_2.a("Recomposer effect job completed", cause)
                // The whole shutdown runs under recomposer.d, so the job field, s, f and the state
                // change together for every holder of that lock.
                synchronized(recomposer.d) {
                    val job = recomposer.e
                    // With a job, the state becomes ShuttingDown, the job is cancelled with the
                    // wrapped cause, s is cleared and an E.p_2 handler holding the recomposer and
                    // cause is attached. Without a job, the cancellation is stored in f and the
                    // state goes straight to ShutDown.
                    if (job != null) {
                        recomposer.v.j(null, w0_2.ShuttingDown)
                        job.cancel(cancellation)
                        recomposer.s = null
                        job.invokeOnCompletion(E.p_2(20, recomposer, cause))
                    } else {
                        recomposer.f = cancellation
                        recomposer.v.j(null, w0_2.ShutDown)
                    }
                }
                return Unit
            }
            23 -> {
                val state = this.captured as J0_2
                val addedValue = input
                val subscription = state.g!!
                if (state.g != subscription) {
                    Z.p0_2.b("Requested a SingleSubscriptionSnapshotFlowManager to manage multiple subscriptions")
                }
                val watchSet = state.f
                val soleWatched = state.d
                // One watched object is kept in d until a second arrives. Both then move into a
                // new set in f and d is cleared. From then on d must stay null and every added
                // object goes into the set.
                if (watchSet == null) {
                    if (soleWatched == null) {
                        state.d = addedValue
                    } else {
                        val emptySet = j.T_2.a
                        val newWatchSet = L_2()
                        newWatchSet.a(soleWatched)
                        newWatchSet.a(addedValue)
                        state.f = newWatchSet
                        state.d = null
                    }
                } else {
                    if (soleWatched != null) {
                        Z.p0_2.b("workingSoleWatchedObject must be null when workingWatchSet is non-null")
                    }
                    watchSet.a(addedValue)
                }
                return Unit
            }
            else -> {
                val drawScope = input as N_2
                // c receives the value clamped to 0..1. C receives b() * 28 * (1 - value), and
                // both l and n receive 0.96 + 0.04 * value. At 0.5 that gives b() * 14 and 0.98;
                // at 1 it gives 0 and 1.
                val value = ((this.captured as m.c_2).d() as Number).toFloat()
                drawScope.c(value.coerceIn(0.0f, 1.0f))
                drawScope.C(drawScope.b() * 28 * (1.0f - value))
                val newScale = (value * 0.04f + 0.96f)
                drawScope.l(newScale)
                drawScope.n(newScale)
                return Unit
            }
        }
    }
}
