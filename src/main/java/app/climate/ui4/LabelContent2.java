/*
 * Holds the arguments for UppercaseLabel and calls it with the composer on each invoke. The flags
 * sent on are style with bit 0 set, passed through Z.q_2.F, and changedFlags goes as the final
 * argument; the incoming changed value is not forwarded.
 */
package app.climate.ui4;

import app.climate.components.ClimateComposables;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Composable content that forwards its captured arguments to the uppercase label.
public final class LabelContent2 implements Function2 {
	
	public final String label;
    public final p0.q_2 modifier;
    /**
     * A long colour value passed as it is.
     */
    public final long color;
    public final int style;
    public final int changedFlags;

    public LabelContent2(
            String label,
            p0.q_2 modifier,
            long color,
            int style,
            int changedFlags) {
        this.label = label;
        this.modifier = modifier;
        this.color = color;
        this.style = style;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedFlagsObj) {
        Z.I_2 composer = (Z.I_2) composerObj;
        int flags = ((Integer) changedFlagsObj).intValue();
        int dflags = Z.q_2.F(style | 1);
        
        ClimateComposables.UppercaseLabel(label, modifier, color, composer, dflags, changedFlags);
        return Unit.INSTANCE;
    }
}
