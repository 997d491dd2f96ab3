/*
 * Holds the saved locals and result of a suspended PowerAction.run call. On resume it stores the
 * result, sets the sign bit of flags, and calls run again with itself as the continuation.
 */
package app.climate.ui5;

import android.content.Context;

import com.solnora.climate.widget.PowerAction;

import B5.c_2;

public final class PowerActionContinuation extends c_2 {
    public Context L$0;
    public int I$0;
    public final PowerAction action;
    public int flags;


    public Object result;

    public PowerActionContinuation(PowerAction powerAction, c_2 continuation) {
        super(continuation);
        this.action = powerAction;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit makes flags negative before run is re-entered with null arguments.
        this.flags |= Integer.MIN_VALUE;
        return this.action.run(null, null, this);
    }
}
