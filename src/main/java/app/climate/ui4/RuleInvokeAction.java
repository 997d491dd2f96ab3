package app.climate.ui4;

import com.solnora.climate.auto.Rule;

/**
 * Passes the captured rule to the handler on every invocation.
 */
public final class RuleInvokeAction implements J5.a_2 {
    public final J5.c_2 $handler;
    public final Rule $rule;

    public RuleInvokeAction(final J5.c_2 $handler, final Rule $rule) {
        this.$handler = $handler;
        this.$rule = $rule;
    }

    @Override
    public final Object invoke() {
        this.$handler.invoke(this.$rule);
        return v5.A_2.a;
    }
}
