/*
 * No-argument function that calls one of two static Automation methods on its automation, chosen
 * by $Name$.
 */
package com.solnora.climate.auto;

import kotlin.jvm.functions.Function0;

public final class AutomationSupplier implements Function0 {
    public final int $Name$;

    public final Automation automation;

    public AutomationSupplier(Automation automation, int i) {
        this.$Name$ = i;
        this.automation = automation;
    }

    @Override
    public final Object invoke() {
        // Only 0 selects isLinked; every other value falls through to initUnit.
        switch (this.$Name$) {
            case 0:
                return Automation.isLinked(this.automation);
            default:
                return Automation.initUnit(this.automation);
        }
    }
}
