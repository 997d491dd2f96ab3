/*
 * Turns one of many small behaviours into a single function object: `caseIndex`, fixed at
 * construction, picks a branch of `invoke`, and that branch casts the two captured values, and
 * sometimes `p0`, to the types it needs. A `caseIndex` paired with captures of other types fails
 * with a `ClassCastException` at the cast. Branches return a label string, a Boolean, a new
 * object, `Unit`, or an `E.T0` built from a case-specific first number and the two captures.
 */
package app.climate.ui4

// The library part of SwitchLambda.kt (merged by R8 into the same when): text-input edit command
// labels, interaction and pointer-node launches, draw and placement internals (cases 4 and up, and
// the else branch). Left out of the build (see README).

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

class SwitchLambdaLibrary(
    val caseIndex: Int,
    val capturedFirst: Any?,
    val capturedSecond: Any?,
) : (Any?) -> Any? {
    /**
     * `p0` is read only by cases 4, 11–14, 16, 18, 20, 21, 25, 26 and `else`; the other cases
     * ignore it.
     */
    override operator fun invoke(p0: Any?): Any? {
        when (caseIndex) {
            4 -> {
                val next = p0 as g1.h_2
                // Compared by identity, not equality: only the very instance held in
                // `capturedFirst` gets " > ". Every other line gets three spaces so the labels
                // stay aligned, e.g. " > DeleteAllCommand()".
                val selectionMarker: String =
                    if (capturedFirst as g1.h_2 === next) " > " else "   "
                // The two text commands report only the length of `next.a.b`, never the text
                // itself, e.g. "CommitTextCommand(text.length=5, newCursorPosition=1)".
                val opLabel: String =
                    when (next) {
                        is g1.a_2 ->
                            "CommitTextCommand(text.length=" +
                                next.a.b.length +
                                ", newCursorPosition=" +
                                next.b +
                                ')'
                        is g1.v_2 ->
                            "SetComposingTextCommand(text.length=" +
                                next.a.b.length +
                                ", newCursorPosition=" +
                                next.b +
                                ')'
                        is g1.u_2 -> next.toString()
                        is g1.f_2 -> next.toString()
                        is g1.g_2 -> next.toString()
                        is g1.w_2 -> next.toString()
                        is g1.j_2 -> "FinishComposingTextCommand()"
                        is g1.e_2 -> "DeleteAllCommand()"
                        else -> {
                            // `simpleName` is null for anonymous classes, hence the fallback
                            // label.
                            val name: String? = next::class.simpleName
                            "Unknown EditCommand: " + (name ?: "{anonymous EditCommand}")
                        }
                    }
                return StringBuilder(selectionMarker).append(opLabel).toString()
            }
            5 -> {
                val holder: m.J_2 = capturedFirst as m.J_2
                val interaction: m.G_2 = capturedSecond as m.G_2
                holder.a.b(interaction)
                holder.b.value = true
                // Cases 5, 7, 8, 9, 22 and 24 each pass a different first number (2 to 7) to
                // `E.T0` together with their two captures.
                return E.T0(2, holder, interaction)
            }
            6 -> {
                // With `UNDISPATCHED` the launched block runs on the calling thread up to its
                // first suspension before `launch` returns.
                val start: CoroutineStart = CoroutineStart.UNDISPATCHED
                val node: m.o0_2 = capturedSecond as m.o0_2
                val block = m.m0_2(node, null)
                (capturedFirst as CoroutineScope).launch(
                    start = start,
                    block = block as suspend CoroutineScope.() -> Unit,
                )
                // The `Job` from `launch` is not kept; the caller gets a fresh `m.n0_2`.
                return m.n0_2()
            }
            7 -> {
                val node: m.o0_2 = capturedFirst as m.o0_2
                val delta: m.o0_2 = capturedSecond as m.o0_2
                // The delta is added to `node.j` before the `E.T0` is built, so the list already
                // holds it.
                node.j.add(delta)
                return E.T0(3, node, delta)
            }
            8 -> return E.T0(
                4,
                capturedFirst as m.o0_2,
                capturedSecond as m.i0_2,
            )
            9 -> {
                val node: m.o0_2 = capturedFirst as m.o0_2
                val it: m.l0_2 = capturedSecond as m.l0_2
                node.i.add(it)
                return E.T0(5, node, it)
            }
            10 -> {
                val it: t.m_2 = capturedSecond as t.m_2
                (capturedFirst as t.l_2).c(it)
                return Unit
            }
            11 -> {
                val onDraw = p0 as Q0.J_2
                onDraw.a()
                y0.e_2.h(onDraw, capturedFirst as w0.h_2, capturedSecond as w0.T_2, 0.0f, null, null, 0, 60)
                return Unit
            }
            12 -> {
                val onDraw = p0 as Q0.J_2
                onDraw.a()
                y0.e_2.h(onDraw, (capturedFirst as w0.H_2).f, capturedSecond as w0.T_2, 0.0f, null, null, 0, 60)
                return Unit
            }
            13 -> {
                // Cases 13 and 14 fold an OR into the shared `BooleanRef` and return its negation.
                // Starting false, calls that see false keep returning true; after the first true
                // the ref stays true, and every later call returns false. `C` (or `M`) still runs
                // on each call, since it is evaluated before the `||`.
                val nextStarted: Boolean = (p0 as o.b0_2).C(capturedFirst as H0.b_2)
                val current = capturedSecond as Ref.BooleanRef
                val startedGroup: Boolean = current.element || nextStarted
                current.element = startedGroup
                return startedGroup.not()
            }
            14 -> {
                val nextStarted: Boolean = (p0 as o.b0_2).M(capturedFirst as K0.w_2)
                val current = capturedSecond as Ref.BooleanRef
                val startedGroup: Boolean = current.element || nextStarted
                current.element = startedGroup
                return startedGroup.not()
            }
            15 -> {
                val it: t.j_2 = capturedSecond as t.j_2
                (capturedFirst as t.l_2).c(it)
                return Unit
            }
            16 -> {
                // The press point is scaled by +1 or −1 through `v0.b_2.f`. The result is a packed
                // `Long`: Vertical reads the float bits of the low 32 bits, otherwise the high 32.
                // E.g. a high word holding 3.0f and a low word holding 5.0f give 5.0f when
                // Vertical, else 3.0f.
                val pressPoint: Long = (p0 as r.V_2).a
                val pager: r.p_2 = capturedFirst as r.p_2
                val directedAmount: Float =
                    if (pager.p1()) -1.0f else 1.0f
                val offset: Long = v0.b_2.f(directedAmount, pressPoint)
                val coordinate: Float =
                    Float.fromBits(
                        (if (pager.T == r.S0.Vertical) offset and 0xFFFFFFFFL else offset shr 32)
                            .toInt()
                    )
                // That coordinate is converted through `pager.S.i` and handed to `r.w_2.b` with
                // the second capture.
                val velocity: Float = pager.S.i(coordinate)
                r.w_2.b(capturedSecond as r.w_2, velocity)
                return Unit
            }
            17 -> {
                ((capturedFirst as z3.i_2).a as a0.e_2).k(capturedSecond as r.C_2)
                return Unit
            }
            18 -> {
                val event = p0 as r.V_2
                val directedAmount: Float =
                    if (event.b) -1.0f else 1.0f
                // Horizontal passes flag 1 to `v0.b_2.a` and any other orientation flag 2; the
                // sign comes from `event.b` rather than from a pager as in case 16.
                val orientation = (capturedSecond as r.x1_2).d
                val pressPoint: Long = event.a
                val offset: Long =
                    v0.b_2.f(
                        directedAmount,
                        if (orientation == r.S0.Horizontal) {
                            v0.b_2.a(pressPoint, 0.0f, 1)
                        } else {
                            v0.b_2.a(pressPoint, 0.0f, 2)
                        },
                    )
                (capturedFirst as r.u1_2).a(1, offset)
                return Unit
            }
            19 -> {
                val node: r.g2_2 = capturedFirst as r.g2_2
                // The value is read and `node.e` is reset to 0 before the callback runs. A second
                // call with no new write in between therefore passes 0.0f.
                val nextValue: Float = node.e
                node.e = 0.0f
                val it: Float = nextValue
                (capturedSecond as (Float) -> Any?).invoke(it)
                return Unit
            }
            20 -> {
                val scope = p0 as O0.e0_2
                val node = capturedFirst as v.j0_2
                val rtlAware: Boolean = node.z
                val placeable = capturedSecond as O0.f0_2
                // Cases 20 and 21 differ only in the node type and flag field. Both place at
                // `W(x)`, `W(y)`, through `O0.e0_2.l` when the flag is set, else through `scope.i`
                // with an extra 0.0f.
                if (rtlAware) {
                    O0.e0_2.l(scope, placeable, scope.W(node.x), scope.W(node.y))
                } else {
                    scope.i(placeable, scope.W(node.x), scope.W(node.y), 0.0f)
                }
                return Unit
            }
            21 -> {
                val scope = p0 as O0.e0_2
                val node = capturedFirst as v.l0_2
                val rtlAware: Boolean = node.B
                val placeable = capturedSecond as O0.f0_2
                if (rtlAware) {
                    O0.e0_2.l(scope, placeable, scope.W(node.x), scope.W(node.y))
                } else {
                    scope.i(placeable, scope.W(node.x), scope.W(node.y), 0.0f)
                }
                return Unit
            }
            22 -> {
                val node = capturedFirst as v.I0_2
                val owner: View = capturedSecond as View
                node.a(owner)
                return E.T0(6, node, owner)
            }
            // Each part is cleared after use: the handle is disposed and the pending value resumed
            // with `Unit`, then both are nulled. A repeat call finds nulls and only returns
            // `Unit`.
            23 -> {
                val registration = capturedFirst as y.c_2
                val disposableHandle = registration.x
                disposableHandle?.b()
                registration.x = null
                val unregister = capturedSecond as y.d_2
                val pending = unregister.b
                val unit: Unit = Unit
                pending?.J(unit)
                unregister.b = null
                return unit
            }
            24 -> {
                val holder = capturedFirst as y.W_2
                val key: Any? = capturedSecond
                holder.c.i(key)
                return E.T0(7, holder, key)
            }
            25 -> {
                // `p0` may be null; a null map is passed unchanged into the new `y.W_2`.
                val updated: Map<*, *>? = p0 as Map<*, *>?
                val cont = capturedSecond as m0.d_2
                val registry = capturedFirst as m0.e_2
                return y.W_2(registry, updated, cont)
            }
            26 -> {
                val nextState = (p0 as y.Y_2).a
                val state = (capturedSecond as n5.f_2).u().b
                (capturedFirst as (Any?, Any?) -> Any?).invoke(nextState, state)
                return Unit
            }
            else -> {
                // `it.a` is true only while the placement built from the placeables runs, and is
                // set back to false afterwards.
                val it = p0 as O0.e0_2
                val placeables = capturedSecond as ArrayList<*>
                val placement = E.h_2(2, placeables)
                it.a = true
                placement.invoke(it)
                it.a = false
                (capturedFirst as Z.b0_2).value
                return Unit
            }
        }
    }
}
