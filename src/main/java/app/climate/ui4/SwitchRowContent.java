/*
 * On invoke it skips when the low two bits of the changed value are 2 and composer.B() is true.
 * Otherwise it wraps the captured modifier, attaches a remembered SwitchRowStateLambda, builds a
 * SwitchRowSheetContent lambda keyed 190556066, and hands all of it to ComposeHelpers.showSheet.
 * The sheet's enabled argument is read from the holder's blocked and changing values on each
 * invoke, so it follows their current values.
 */
package app.climate.ui4;

import app.ui.util.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Sheet content that is enabled only while the row state is neither blocked nor changing.
public final class SwitchRowContent implements Function2 {
    public final z.b_2 viewModelState;
    public final p0.q_2 modifier;
    public final SwitchRowState stateHolder;
    public final R0.W0_2 scope;
    public final j0.d_2 tokenKey;

    public SwitchRowContent(
            z.b_2 viewModelState,
            p0.q_2 modifier,
            SwitchRowState stateHolder,
            R0.W0_2 scope,
            j0.d_2 tokenKey) {
        this.viewModelState = viewModelState;
        this.modifier = modifier;
        this.stateHolder = stateHolder;
        this.scope = scope;
        this.tokenKey = tokenKey;
    }

    @Override
    public final Object invoke(Object composerObj, Object tokenKeyNumKey) {
        Z.I_2 composer = (Z.I_2) composerObj;
        int flags = ((Number) tokenKeyNumKey).intValue();
        int gateBits = flags & 3;
        boolean isObservedGate = gateBits == 2;
        if (isObservedGate && composer.B()) {
            composer.S();
            return Unit.INSTANCE;
        }
        p0.q_2 mod0 = R0.J_2.B(this.modifier);
        composer.Z(5004770);
        SwitchRowState captured = this.stateHolder;
        // composer.M() reads the stored slot, and the lambda is rebuilt when g reports that the
        // holder changed or when the slot still equals Z.k_2.a.
        boolean changed = composer.g(captured);
        Object currentValue = composer.M();
        // Remembered lambda, recreated when the state holder changes
        if (changed || currentValue == Z.k_2.a) {
            currentValue = new SwitchRowStateLambda(captured, 1);
            composer.k0(currentValue);
        }
        Function1 handler = (Function1) currentValue;
        // Pairs with composer.Z(5004770) above, so the two calls must stay balanced.
        composer.q(false);
        p0.q_2 mod1 = w0.A_2.r(mod0, handler);
        // Both values are unboxed from Boolean, so each must hold a non-null value.
        boolean sheetEnabled = !(Boolean) captured.blocked.getValue() && !(Boolean) captured.toggleState.changing.getValue();
        j0.d_2 composable = j0.e_2.e(
                190556066,
                new SwitchRowSheetContent(this.scope, captured, this.tokenKey),
                composer);
        ComposeHelpers.showSheet(
                viewModelState,
                mod1,
                null,
                null,
                1,
                0.0F,
                null,
                null,
                sheetEnabled,
                null,
                null,
                null,
                composable,
                composer,
                24576);
        return Unit.INSTANCE;
    }
}
