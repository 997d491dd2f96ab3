/*
 * Sets a value on the given w0.N_2 through c: 1 when enabled, otherwise the float returned by the
 * weight function, which is only called in that case.
 */
package app.ui2;

public final class WeightLambda implements J5.Function1 {
    public final boolean enabled;
    public final J5.Function0 weight;

    public WeightLambda(J5.Function0 weight, boolean enabled) {
        this.enabled = enabled;
        this.weight = weight;
    }

    @Override
    public final Object invoke(Object cb) {
        w0.N_2 delegate = (w0.N_2)cb;
        delegate.c(this.enabled ? 1f : ((Number)weight.invoke()).floatValue());
        return v5.Unit.INSTANCE;
    }
}
