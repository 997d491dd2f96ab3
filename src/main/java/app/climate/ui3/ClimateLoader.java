/*
 * Pairs a ClimateState with the StartStopThresholds taken from a LearnProgress, as a
 * three-argument suspend lambda. invoke builds a fresh instance for each call, stores both inputs
 * on it, then runs invokeSuspend directly with Unit, so the Pair comes back without suspending.
 */
package app.climate.ui3;

import app.learn.LearnProgress;
import app.model.ClimateState;
import app.model.StartStopThresholds;

public final class ClimateLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    public ClimateState source;
    public LearnProgress config;

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        ClimateState state = (ClimateState) o;
        LearnProgress progress = (LearnProgress) o1;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) o2;
        ClimateLoader climateLoader = new ClimateLoader(3, continuation);
        climateLoader.source = state;
        climateLoader.config = progress;
        return climateLoader.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    public ClimateLoader(int i, kotlin.coroutines.Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // invoke passes Unit here, so on that path this check does not throw.
        kotlin.ResultKt.throwOnFailure(result);
        ClimateState state = this.source;
        // A null config reaches getThresholds and throws NullPointerException; source is put into
        // the Pair as is, even when null.
        StartStopThresholds thresholds = this.config.getThresholds();
        return new kotlin.Pair(state, thresholds);
    }
}
