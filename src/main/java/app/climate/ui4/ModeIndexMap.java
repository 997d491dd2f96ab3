/*
 * Fills a table sized by HvacMode.values(): positions 1 to 4 get labels 1 to 4 and position 0 gets
 * 5. Each store sits in its own try that swallows NoSuchFieldError, so one failure leaves that
 * slot at its default 0 and the remaining stores still run.
 */
package app.climate.ui4;

import app.model.HvacMode;

// case labels for switches over HvacMode, indexed by ordinal
public abstract class ModeIndexMap {
    public static final int[] $SwitchMap$app$model$HvacMode;

    static {
        int[] map = new int[HvacMode.values().length];
        try {
            HvacMode.Companion companion = HvacMode.Companion;
            map[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            HvacMode.Companion companion = HvacMode.Companion;
            map[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            HvacMode.Companion companion = HvacMode.Companion;
            map[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            HvacMode.Companion companion = HvacMode.Companion;
            map[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            HvacMode.Companion companion = HvacMode.Companion;
            map[0] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$HvacMode = map;
    }
}
