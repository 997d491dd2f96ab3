/*
 * Resumes WidgetUpdater.watch: it saves the result, sets label's sign bit and calls watch with
 * itself. It always returns COROUTINE_SUSPENDED instead of what watch returns.
 */
package app.climate.ui5;

import A5.a_2;
import B5.c_2;

public final class WatchContinuation extends c_2 {
    public Object result;
    public int label;
    public final WidgetUpdater this$0;

    public WatchContinuation(WidgetUpdater widgetUpdater, c_2 continuation) {
        super(continuation);
        this.this$0 = widgetUpdater;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        this.this$0.watch(null, this);
        return a_2.COROUTINE_SUSPENDED;
    }
}
