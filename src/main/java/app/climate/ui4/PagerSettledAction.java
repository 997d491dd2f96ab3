package app.climate.ui4;

import androidx.compose.foundation.pager.PagerState;
import kotlin.jvm.functions.Function0;

/**
 * Both branches return pager.settledPage(), so switching_field does not change the result.
 */
public final class PagerSettledAction implements Function0 {
    public final int switching_field;
    public final PagerState pager;

    public PagerSettledAction(PagerState pager, int i) {
        this.switching_field = i;
        this.pager = pager;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                return pager.getSettledPage();
            default:
                return pager.getSettledPage();
        }
    }
}
