/*
 * Keeps the locals of a suspended ClimateService.scan call so the scan can continue: a long, a
 * Context, a Lock and an Iterator. invokeSuspend records the result, sets label's sign bit, and
 * calls scan again through the stored service.
 */
package app.climate.ui5;

import android.content.Context;

import java.util.Iterator;

import app.coroutines.Lock;
import B5.c_2;

public final class ScanContinuation extends c_2 {
    public long J$0;
    public Context L$0;
    public Lock L$1;
    public Iterator L$2;
    public Object result;
    public int label;
    public final ClimateService this$0;

    public ScanContinuation(ClimateService climateService, c_2 continuation) {
        super(continuation);
        this.this$0 = climateService;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.scan(null, this);
    }
}
