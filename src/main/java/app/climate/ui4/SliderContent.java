/*
 * Adapts Coroutines.estimateSlider to the two-argument J5.e_2 form. It passes on the run estimate,
 * the three stored colors and the update callback.
 */
package app.climate.ui4;

import app.climate.estimate.Coroutines;
import app.model.RunEstimate;

public final class SliderContent implements J5.e_2 {
    public final RunEstimate estimate;
    public final long trackColor;
    public final J5.a_2 onUpdate;
    public final long thumbColor;
    public final long surfaceColor;
    public final int changed;

    public SliderContent(RunEstimate estimate, long trackColor, J5.a_2 onUpdate, long thumbColor, long surfaceColor, int changed) {
        this.estimate = estimate;
        this.trackColor = trackColor;
        this.onUpdate = onUpdate;
        this.thumbColor = thumbColor;
        this.surfaceColor = surfaceColor;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object object0, Object object1) {
        Z.I_2 composer = (Z.I_2) object0;
        ((Integer) object1).intValue();
        // The lowest bit is forced on before Z.q_2.F is called: stored flags of 6 become 7, and 7
        // stays 7. The cast above throws for a non-Integer second argument, although its value is
        // unused.
        int changedFlags = Z.q_2.F(this.changed | 1);
        Coroutines.estimateSlider(this.estimate, this.trackColor, this.onUpdate, this.thumbColor, this.surfaceColor, composer, changedFlags);
        return v5.A_2.a;
    }
}
