package app.climate.ui4;

import z.StateHolder;
import J5.Function0;

public final class ActionLambda implements Function0 {
    public final int index;
    public final StateHolder holder;

    public ActionLambda(StateHolder holder, int i) {
        this.index = i;
        this.holder = holder;
    }

    /**
     * Index 0 returns holder.k.c(). Index 1 and every other index return holder.l().
     */
    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return holder.k.c();
            case 1:
                return holder.l();
            default:
                return holder.l();
        }
    }
}
