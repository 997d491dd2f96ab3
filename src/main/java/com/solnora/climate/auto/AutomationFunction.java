/*
 * One-argument function that forwards a state object to an Automation handler picked by kind.
 */
package com.solnora.climate.auto;

import kotlin.jvm.functions.Function1;

public final class AutomationFunction implements Function1 {
    public final int kind;

    public AutomationFunction(Automation automation, int kind) {
        this.kind = kind;
        this.automation = automation;
    }

    public final Automation automation;

    @Override
    public final Object invoke(Object state) {
        // Kind 0 routes a BoostState to onBoostState; any other kind casts the state to TimerState
        // and calls onTimerState.
        switch (this.kind) {
            case 0:
                return Automation.onBoostState(this.automation, (BoostState) state);
            default:
                return Automation.onTimerState(this.automation, (TimerState) state);
        }
    }
}
