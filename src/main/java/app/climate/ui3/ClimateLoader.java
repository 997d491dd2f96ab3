package app.climate.ui3;

import app.learn.LearnProgress;
import app.model.ClimateState;
import app.model.StartStopThresholds;

/**
 * Three-argument combiner that returns a v5.k_2 of the climate state and the thresholds taken from
 * the learning progress.
 */
public final class ClimateLoader extends B5.i_2 implements J5.f_2 {
    public ClimateState source;
    public LearnProgress config;

    @Override
    public final Object b(Object o, Object o1, Object o2) {
        ClimateState state = (ClimateState) o;
        LearnProgress progress = (LearnProgress) o1;
        z5.c_2 continuation = (z5.c_2) o2;
        // Each call gets a fresh instance, so calls never share the source and config fields.
        ClimateLoader climateLoader = new ClimateLoader(3, continuation);
        climateLoader.source = state;
        climateLoader.config = progress;
        return climateLoader.invokeSuspend(v5.A_2.a);
    }

    public ClimateLoader(int i, z5.c_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        A5.a_2 coroutineSingletons = A5.a_2.COROUTINE_SUSPENDED;
        g1.b_2.r(result);
        ClimateState state = this.source;
        // config must not be null here, or reading thresholds throws NullPointerException.
        StartStopThresholds thresholds = this.config.thresholds;
        return new v5.k_2(state, thresholds);
    }
}
