/*
 * Captures two flags and a Function1, and on invoke passes them with the composer to PowerToggle.
 * The compFlags constructor argument is not stored, and the incoming changed value is not passed
 * on.
 */
package app.climate.ui4;

import app.climate.components.ClimateComposables;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Composable content that draws the power toggle with the captured flags and callback.
public final class ComposeDelegate implements Function2 {

    public final boolean first;

    public final boolean second;

    public final Function1 content;

    public ComposeDelegate(
            boolean first,
            boolean second,
            Function1 content,
            int compFlags) {
        this.first = first;
        this.second = second;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Z.I_2 composer = (Z.I_2) composerObj;
        int rawFlags = ((Integer) flagsObj).intValue();
        // The input is a constant, so the flags argument is the same on every call whatever the
        // caller supplies.
        int changedFlags = Z.q_2.F(1);
        ComposeDelegate callback = this;
        ClimateComposables.PowerToggle(
                callback.first,
                callback.second,
                callback.content,
                composer,
                changedFlags);
        return Unit.INSTANCE;
    }
}
