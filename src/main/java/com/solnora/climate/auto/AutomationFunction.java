package com.solnora.climate.auto;

import kotlin.jvm.functions.Function1;

public final class AutomationFunction implements Function1 {
    public final int $Name$;

    public AutomationFunction(Automation automation, int i) {
        this.$Name$ = i;
        this.automation = automation;
    }

    public final Automation automation;

    @Override
    public final Object invoke(Object obj) {
        Object unitOnBoostState;
        // Selector 0 casts the argument to BoostState, any other value to TimerState; a mismatched
        // argument throws ClassCastException.
        switch (this.$Name$) {
            case 0:
                unitOnBoostState = Automation.onBoostState(this.automation, (BoostState) obj);
                return unitOnBoostState;
            default:
                unitOnBoostState = Automation.onTimerState(this.automation, (TimerState) obj);
                return unitOnBoostState;
        }
    }
}
