/*
 * Adapts a PagerState into a no-argument function that returns a page number. Index 0 reads the
 * current page, and every other index, including 1, reads the page count.
 */
package app.climate.ui4;

import androidx.compose.foundation.pager.PagerState;
import kotlin.jvm.functions.Function0;

public final class ActionLambda implements Function0 {
    public final int index;
    public final PagerState holder;

    public ActionLambda(PagerState holder, int i) {
        this.index = i;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return holder.getCurrentPage();
            case 1:
                return holder.getPageCount();
            default:
                return holder.getPageCount();
        }
    }
}
