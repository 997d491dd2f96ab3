/*
 * Wraps a one-argument handler and a Rule into a no-argument action that calls the handler with
 * that rule and returns Unit.
 */
package app.climate.ui4;

import com.solnora.climate.auto.Rule;

public final class RuleInvokeAction implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function1 $handler;
    public final Rule $rule;

    public RuleInvokeAction(final kotlin.jvm.functions.Function1 $handler, final Rule $rule) {
        this.$handler = $handler;
        this.$rule = $rule;
    }

    @Override
    public final Object invoke() {
        this.$handler.invoke(this.$rule);
        return kotlin.Unit.INSTANCE;
    }
}
