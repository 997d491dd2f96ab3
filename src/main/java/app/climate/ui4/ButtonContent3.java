/*
 * Holds the arguments for TextToggleItem and calls it once with them on each invoke, returning
 * Unit. The flags passed on come from shapeRef rather than from the incoming changed value;
 * shapeRef gets bit 0 set and is run through Z.q_2.F, and changedFlags goes as the last argument.
 */
package app.climate.ui4;

import app.climate.components.ClimateComposables;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonContent3 implements Function2 {
	
	// Composable content that forwards its captured arguments to the text toggle item.
    public final String text;
    public final boolean enabled;
    public final boolean secondary;
    public final boolean callback2;
    public final Function0 callback;
    public final int shapeRef;
    public final int changedFlags;

    public ButtonContent3(
            String text,
            boolean enabled,
            boolean secondary,
            boolean callback2,
            Function0 callback,
            int shapeRef,
            int changedFlags) {
        this.text = text;
        this.enabled = enabled;
        this.secondary = secondary;
        this.callback2 = callback2;
        this.callback = callback;
        this.shapeRef = shapeRef;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedFlagsObj) {
        Z.I_2 composer = (Z.I_2) composerObj;
        int rawChangedFlags = ((Integer) changedFlagsObj).intValue();
        // Setting bit 0 keeps that bit on whatever shapeRef holds, for example 4 becomes 5 and 5
        // stays 5.
        int cappedFlags = shapeRef | 1;
        int delegateChangedFlags = Z.q_2.F(cappedFlags);
        ClimateComposables.TextToggleItem(text, enabled, secondary, callback2, callback, composer, delegateChangedFlags, changedFlags);
        return Unit.INSTANCE;
    }
}
