/*
 * Holds thirty preset instances in the companion, each fixing an index from 0 to 29 that the
 * single override b uses to pick one when-branch. Every call casts its three untyped arguments,
 * tests the flag bits and composer.B(), and then either calls composer.S() or runs that branch's
 * calls, and finally returns v5.A_2.a. Most branches pass one fixed string to o4.b. Branches 0, 1
 * and 7 first call T.w1_2.a and v.c_2.h, branch 25 uses ComposeHelpers.UppercaseLabel, and branch
 * 26 drives the composer's d0/q(true) pair directly. Branch 7 shares a lazily built value with
 * other code through ComposeHelpers.lazyIconF.
 */
package app.climate.ui4

import T.X2_2
import T.o4
import app.ui.ComposeHelpers

// Composable content for buttons and list items, chosen by index.
class ButtonContent2(@JvmField val index: Int) : J5.f_2 {
    /**
     * Keeps no state besides index. Each branch reaches receiver only through a cast, so a
     * receiver of the wrong class throws ClassCastException before any other call runs. A null
     * changedFlags fails the Number cast the same way. Any index outside 0..28, such as 29 or -1,
     * falls to the else branch and passes "Delete" to o4.b.
     */
    override fun b(receiver: Any?, composerObj: Any?, changedFlags: Any?): Any? {
        // Read once before the when so every branch sees the same value. Branch 25 reads p0.n_2.a
        // again directly, which is the same reference.
        val modifier = p0.n_2.a
        // Returned unchanged whichever branch ran, including the composer.S() path.
        val unit = v5.A_2.a
        // The index is fixed at construction, so a given instance always takes the same branch.
        when (this.index) {
            0 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                // Bit test on the flags. With changed = 16 or 18, (changed and 0x11) is 16 and
                // composer.B() decides. With 17 the result is 17, and with 0 it is 0, so the calls
                // run without consulting B(). Because && short-circuits, B() is only called when
                // the bit test passes.
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // Branches 0 and 1 pair opposite words: "Turn on" goes to T.w1_2.a while "Off"
                    // goes to o4.b, and branch 1 swaps both. Edit the two branches together.
                    T.w1_2.a(L5.a_2.z(), "Turn on", v.x0_2.h(modifier, 24), 0L, composer, 432, 8)
                    // Sits between the T.w1_2.a and o4.b calls, so it runs between them. Branches
                    // 1 and 7 pass the same 8.
                    v.c_2.h(composer, v.x0_2.l(modifier, 8))
                    // Reads a value through composer.k(T.S1_2.b), casts it to T.O1_2 and passes
                    // its b.h where the plain-label branches pass null. The last argument is then
                    // 131070 instead of 262142, which differ by the 0x20000 bit.
                    o4.b("Off", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, (composer.k(T.S1_2.b) as T.O1_2).b.h, composer, 6, 0, 131070)
                }
            }
            1 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // Same shape as branch 0, with the two strings swapped and the same 24 and 8
                    // values.
                    T.w1_2.a(L5.a_2.z(), "Turn off", v.x0_2.h(modifier, 24), 0L, composer, 432, 8)
                    v.c_2.h(composer, v.x0_2.l(modifier, 8))
                    o4.b("On", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, (composer.k(T.S1_2.b) as T.O1_2).b.h, composer, 6, 0, 131070)
                }
            }
            2 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // The same "Cancel" literal also appears at indexes 14, 19, 22, 27 and 28.
                    // Each branch holds its own copy, so changing one leaves the others as they
                    // are.
                    o4.b("Cancel", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            3 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // Index 23 passes the same "Set" literal with identical arguments.
                    o4.b("Set", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            4 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    o4.b("Save rule", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            5 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // Index 24 repeats "OK" with identical arguments.
                    o4.b("OK", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            6 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // Indexes 15, 16 and 17 repeat "Allow" with identical arguments.
                    o4.b("Allow", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            7 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // Rounded.CheckCircle icon, built once and cached
                    var tmp = ComposeHelpers.lazyIconF
                    // ComposeHelpers.lazyIconF is shared static state. The first render that finds
                    // it null builds the value and stores it, and every later render reuses that
                    // same object, whether from this branch or any other reader of the field.
                    // Nothing here resets it, so edits to the path data take effect only when the
                    // field starts out null.
                    if (tmp == null) {
                        // Runs only inside the null check, so this constructor and the path calls
                        // below execute at most once for each time the field is found null.
                        val built = D0.f_2("Rounded.CheckCircle", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val defaultPathValue = D0.L_2.a
                        val fill = w0.T_2(w0.t_2.b)
                        // The pathD calls run in a fixed order before D0.f_2.a reads pathD.b
                        // below, so any new call must come before that read.
                        val pathD = D0.I_2.e(12.0f, 2.0f)
                        pathD.c(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                        pathD.k(4.48f, 10.0f, 10.0f, 10.0f)
                        pathD.k(10.0f, -4.48f, 10.0f, -10.0f)
                        pathD.j(17.52f, 2.0f, 12.0f, 2.0f)
                        pathD.b()
                        pathD.i(9.29f, 16.29f)
                        pathD.g(5.7f, 12.7f)
                        pathD.d(-0.39f, -0.39f, -0.39f, -1.02f, 0.0f, -1.41f)
                        pathD.d(0.39f, -0.39f, 1.02f, -0.39f, 1.41f, 0.0f)
                        pathD.g(10.0f, 14.17f)
                        pathD.h(6.88f, -6.88f)
                        pathD.d(0.39f, -0.39f, 1.02f, -0.39f, 1.41f, 0.0f)
                        pathD.d(0.39f, 0.39f, 0.39f, 1.02f, 0.0f, 1.41f)
                        pathD.h(-7.59f, 7.59f)
                        pathD.d(-0.38f, 0.39f, -1.02f, 0.39f, -1.41f, 0.0f)
                        pathD.b()
                        // pathD.b here is a property read, distinct from the pathD.b() calls
                        // above. It is passed together with fill from w0.T_2 and the constant
                        // 14336.
                        D0.f_2.a(built, pathD.b, fill, 14336)
                        // built.b() yields the value that is stored in the shared field and handed
                        // to T.w1_2.a. It is called once per build, not once per render.
                        tmp = built.b()
                        ComposeHelpers.lazyIconF = tmp
                    }
                    // Passes 18 where branches 0 and 1 pass 24, and null where they pass a label
                    // string.
                    T.w1_2.a(tmp, null, v.x0_2.h(modifier, 18), 0L, composer, 432, 8)
                    v.c_2.h(composer, v.x0_2.l(modifier, 8))
                    // Unlike the other text-only labels, this one follows a T.w1_2.a call and a
                    // v.c_2.h spacer, as in branches 0 and 1.
                    o4.b("Done – filter cleaned", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            8 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    o4.b("Save", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            9 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // Like branches 0 and 1, this passes the composer.k(T.S1_2.b) value and
                    // 131070, whereas the other text-only branches pass null and 262142.
                    o4.b("Save presets", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, (composer.k(T.S1_2.b) as T.O1_2).b.h, composer, 6, 0, 131070)
                }
            }
            10 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    o4.b("Idle", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            11 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    o4.b("Blowing", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            12 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // Indexes 10 through 12 hold short status words. Each branch is independent of
                    // the others.
                    o4.b("Now", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            13 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // The only branch with a question-mark label. Its arguments match the
                    // plain-label form exactly.
                    o4.b("Forgot password?", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            14 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    o4.b("Cancel", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            15 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    o4.b("Allow", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            16 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    o4.b("Allow", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            17 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    o4.b("Allow", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            18 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // Indexes 18 through 21 carry the timer labels. Index 20 passes the literal
                    // "+15 min", and nothing here computes the 15.
                    o4.b("Set timer", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            19 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    o4.b("Cancel", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            20 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    o4.b("+15 min", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            21 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    o4.b("Stop timer", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            22 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    o4.b("Cancel", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            23 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    o4.b("Set", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            24 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    o4.b("OK", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            25 -> {
                // Branches 25 and 26 cast receiver to x.c_2 instead of v.u0_2. Invoking these
                // instances where a v.u0_2 receiver is supplied throws at this cast.
                receiver as x.c_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // The modifier is built from p0.n_2.a with 20, 22, 0.0f, 2 and 4. The label
                    // goes to ComposeHelpers.UppercaseLabel rather than o4.b.
                    ComposeHelpers.UppercaseLabel("Weekly", v.c_2.B(p0.n_2.a, 20, 22, 0.0f, 2, 4), 0L, composer, 54, 4)
                }
            }
            26 -> {
                receiver as x.c_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // Box holding a centered progress indicator
                    val boxModifier = v.c_2.x(v.x0_2.c(modifier, 1.0f), 32)
                    val measurePolicy = v.p_2.d(p0.b_2.e, false)
                    // keyHash, localMap and materialized are all read before composer.d0(). They
                    // are written back through Z.q_2 after the l or n0 call.
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.m()
                    val materialized = p0.a_2.c(composer, boxModifier)
                    val nodeFactory = Q0.f_2.b
                    // composer.d0() and the closing composer.q(true) bracket the setup writes and
                    // the X2_2.a call. Every path through this else calls each exactly once, so
                    // removing one without the other breaks that pairing.
                    composer.d0()
                    // composer.S is a property read, not the S() call used in the flag test above.
                    // When it is true, l(nodeFactory) is called; otherwise n0() is called.
                    if (composer.S) {
                        composer.l(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    // Four Z.q_2.D calls pair Q0.f_2 keys with measurePolicy, localMap, keyHash
                    // and materialized. Z.q_2.z with Q0.f_2.h sits between the keyHash and
                    // materialized writes. Keep each value with its key.
                    Z.q_2.D(Q0.f_2.f, composer, measurePolicy)
                    Z.q_2.D(Q0.f_2.e, composer, localMap)
                    Z.q_2.D(Q0.f_2.g, composer, keyHash)
                    Z.q_2.z(composer, Q0.f_2.h)
                    Z.q_2.D(Q0.f_2.d, composer, materialized)
                    // Called with null, zeros and 63. It is the only call between the setup writes
                    // and composer.q(true).
                    X2_2.a(null, 0L, 0.0f, 0L, 0, 0.0f, composer, 0, 63)
                    composer.q(true)
                }
            }
            27 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // Indexes 27 and 28 are identical to index 22, each holding its own "Cancel"
                    // literal.
                    o4.b("Cancel", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            28 -> {
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    o4.b("Cancel", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
            else -> {
                // Catch-all: DeleteButton's index 29 lands here, as would any index not listed
                // above.
                receiver as v.u0_2
                val composer = composerObj as Z.I_2
                val changed = (changedFlags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    o4.b("Delete", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                }
            }
        }
        // Returned even when composer.S() ran, so callers get the same value either way.
        return unit
    }

    /**
     * Each field holds one instance created when the companion initializes. Only the index chooses
     * the branch; the field names have no effect on behavior.
     */
    companion object {
        /**
         * Index 0 is the only instance whose labels pair "Turn on" with "Off".
         */
        @JvmField val TurnOnOutlinedButton = ButtonContent2(0)
        @JvmField val TurnOffButton = ButtonContent2(1)
        @JvmField val CancelButton = ButtonContent2(2)
        @JvmField val SetButton = ButtonContent2(3)
        @JvmField val SaveRuleButton = ButtonContent2(4)
        @JvmField val OkButton = ButtonContent2(5)
        @JvmField val AllowButton = ButtonContent2(6)
        @JvmField val DoneFilterCleanedButton = ButtonContent2(7)
        @JvmField val SaveButton = ButtonContent2(8)
        @JvmField val SavePresetsButton = ButtonContent2(9)
        @JvmField val IdleButton = ButtonContent2(10)
        @JvmField val BlowingButton = ButtonContent2(11)
        @JvmField val NowButton = ButtonContent2(12)
        @JvmField val ForgotPasswordButton = ButtonContent2(13)
        /**
         * CancelPromptButton, CancelTimerButton, CancelSheetButton, CancelSheetButtonTwo and
         * CancelSheetButtonThree behave the same as CancelButton.
         */
        @JvmField val CancelPromptButton = ButtonContent2(14)
        /**
         * AllowDialogButton, AllowRuleButton and AllowPromptButton behave the same as AllowButton.
         */
        @JvmField val AllowDialogButton = ButtonContent2(15)
        @JvmField val AllowRuleButton = ButtonContent2(16)
        @JvmField val AllowPromptButton = ButtonContent2(17)
        @JvmField val SetTimerButton = ButtonContent2(18)
        @JvmField val CancelTimerButton = ButtonContent2(19)
        @JvmField val Plus15MinButton = ButtonContent2(20)
        @JvmField val StopTimerButton = ButtonContent2(21)
        @JvmField val CancelSheetButton = ButtonContent2(22)
        @JvmField val SetTextButton = ButtonContent2(23)
        @JvmField val OkTextButton = ButtonContent2(24)
        /**
         * WeeklyItem and LoadingItem are the two instances whose branches cast the receiver to
         * x.c_2.
         */
        @JvmField val WeeklyItem = ButtonContent2(25)
        @JvmField val LoadingItem = ButtonContent2(26)
        @JvmField val CancelSheetButtonTwo = ButtonContent2(27)
        @JvmField val CancelSheetButtonThree = ButtonContent2(28)
        /**
         * Index 29 has no case of its own and relies on the else branch. Adding a case for 29 or
         * new indexes changes which instance reaches which calls.
         */
        @JvmField val DeleteButton = ButtonContent2(29)
    }
}
