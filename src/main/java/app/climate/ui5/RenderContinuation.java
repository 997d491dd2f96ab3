/*
 * Continuation state for ClimateContent.adjustTemperature: on resume it saves the result, sets
 * label's top bit and re-enters adjustTemperature with null, 0 and itself.
 */
package app.climate.ui5;

import android.content.Context;

import B5.c_2;

public final class RenderContinuation extends c_2 {
    public Context L$0;
    public int I$0;
    public int label;
    public Object result;

    public RenderContinuation(z5.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return ClimateContent.adjustTemperature(null, 0, this);
    }
}
