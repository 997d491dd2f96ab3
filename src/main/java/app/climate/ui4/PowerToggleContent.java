/*
 * In case 0 the state is cast to j0.d_2 and invoked inside a node built on the composer. Otherwise
 * it is cast to ClimateState, and its powerOn flag picks the icon's description and colour. Both
 * branches call composer.S() and return early when the low two bits of the changed value are 2 and
 * composer.B() is true. A state of the wrong type for the chosen case fails with
 * ClassCastException.
 */
package app.climate.ui4;

import app.climate.state.ClimateState;
import com.solnora.climate.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable content with two variants: case 0 lays out the captured content
 * lambda in a box, any other value draws the power icon for the captured state.
 */
public final class PowerToggleContent implements Function2 {

    /** Selects which variant {@link #invoke} renders. */
    public final int switchCase;

    /** The content lambda (case 0) or the climate state (other cases). */
    public final Object state;

    public final int size;

    public PowerToggleContent(Object state, int size, int switchCase) {
        this.switchCase = switchCase;
        this.state = state;
        this.size = size;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (switchCase) {
            case 0: {
                Z.I_2 composer = (Z.I_2) composerObj;
                int rawChangedFlags = ((Number) changedObj).intValue();
                int cleanedFlags = rawChangedFlags & 3;
                boolean eightBitCheckPassed = cleanedFlags == 2;
                if (eightBitCheckPassed && composer.B()) {
                    composer.S();
                    return Unit.INSTANCE;
                }
                p0.q_2 boxModifier = J0.e_2.a(v.x0_2.c, PowerToggleBlock.INSTANCE);
                O0.P_2 rowAlignment = v.p_2.d(p0.b_2.a, false);
                int hashCode = Long.hashCode(composer.T);
                Z.o0_2 parent = composer.m();
                p0.q_2 composed = p0.a_2.c(composer, boxModifier);
                Q0.e_2 factory = Q0.f_2.b;
                // The calls from here to composer.q(true) must keep their order: composer.S picks
                // between l(factory) and n0(), then five values are written, the child lambda
                // runs, and q(true) ends the sequence.
                composer.d0();
                if (composer.S) {
                    composer.l(factory);
                } else {
                    composer.n0();
                }
                Z.q_2.D(Q0.f_2.f, composer, rowAlignment);
                Z.q_2.D(Q0.f_2.e, composer, parent);
                Integer innerHashCode = Integer.valueOf(hashCode);
                Z.q_2.D(Q0.f_2.g, composer, innerHashCode);
                Z.q_2.z(composer, Q0.f_2.h);
                Z.q_2.D(Q0.f_2.d, composer, composed);
                // size is boxed and passed as the lambda's first argument, with 0 as its changed
                // flags.
                Integer intSize = size;
                Integer biasSetup = Integer.valueOf(0);
                ((j0.d_2) state).b(intSize, composer, biasSetup);
                composer.q(true);
                return Unit.INSTANCE;
            }
            default: {
                Z.I_2 composer = (Z.I_2) composerObj;
                int rawChangedFlags = ((Number) changedObj).intValue();
                if ((rawChangedFlags & 3) == 2 && composer.B()) {
                    composer.S();
                    return Unit.INSTANCE;
                }
                V1.a_2 icon = new V1.a_2(R.drawable.ic_power);
                boolean powerOn = ((ClimateState) state).powerOn;
                String description = powerOn ? "Turn off" : "Turn on";
                j2.a_2 iconColor;
                if (powerOn) {
                    // Each branch opens a group with its own key, and the shared q(false) after
                    // the if closes whichever one was opened.
                    composer.Z(1415884104);
                    iconColor = ((c2.b_2) composer.k(V1.k_2.e)).b;
                } else {
                    composer.Z(1415885203);
                    iconColor = ((c2.b_2) composer.k(V1.k_2.e)).h;
                }
                composer.q(false);
                V1.g_2 colorFilter = new V1.g_2(new V1.v_2(iconColor));
                // The icon size is half of size, for example 48 gives 24.0F; 32768 and 8 are
                // passed as constant trailing arguments.
                L5.a_2.d(icon, description, P2.I_2.D(size * 0.5F), 0, colorFilter, composer, 32768, 8);
                return Unit.INSTANCE;
            }
        }
    }
}
