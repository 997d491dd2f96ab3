/*
 * Reads the pager's settled page on demand, so each invoke returns the current value rather than
 * one captured at construction. The int is returned boxed as Object.
 */
package app.climate.ui4;

import androidx.compose.foundation.pager.PagerState;
import kotlin.jvm.functions.Function0;

/**
 * Both branches return pager.settledPage(), so kind does not change the result.
 */
public final class PagerSettledAction implements Function0 {
    public final int kind;
    public final PagerState pager;

    public PagerSettledAction(PagerState pager, int kind) {
        this.kind = kind;
        this.pager = pager;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return pager.getSettledPage();
            default:
                return pager.getSettledPage();
        }
    }
}
