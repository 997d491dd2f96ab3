/*
 * Saves the state of a suspended ClimateService.update call: two longs, a Context, an object and
 * an AnswerRepository. Each resume stores the incoming result, sets label's sign bit, and calls
 * update with null and itself.
 */
package app.climate.ui5;

import android.content.Context;

import app.model.AnswerRepository;
import B5.c_2;

public final class UpdateContinuation extends c_2 {
    public long J$0;
    public long J$1;
    public Context L$0;
    public Object L$1;
    public AnswerRepository L$2;
    public Object result;
    public int label;
    public final ClimateService this$0;

    public UpdateContinuation(ClimateService climateService, c_2 continuation) {
        super(continuation);
        this.this$0 = climateService;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.update(null, this);
    }
}
