/*
 * Builds tables that turn HvacMode and ChipType ordinals into 1-based case numbers. Each
 * assignment sits in its own try, so a NoSuchFieldError leaves only that slot at 0 and the others
 * still fill in.
 */
package app.climate.ui5;

import app.model.EntityBinder;
import app.model.HvacMode;

// Switch tables translating enum ordinals into case labels.
public abstract class ModeMapping {
    public static final int[] $SwitchMap$app$model$HvacMode;

    static {
        // The array is sized by HvacMode.values(), so every ordinal has a slot; a slot left at 0
        // matches no numbered case.
        int[] modeCases = new int[HvacMode.values().length];
        try {
            modeCases[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            EntityBinder binder = HvacMode.binder;
            modeCases[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            EntityBinder binder = HvacMode.binder;
            modeCases[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            EntityBinder binder = HvacMode.binder;
            modeCases[4] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            EntityBinder binder = HvacMode.binder;
            // Ordinal 0 is mapped last and gets 5, while ordinals 1 to 4 map to themselves, so
            // ordinal 0 is the fifth case.
            modeCases[0] = 5;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$model$HvacMode = modeCases;
        // chipCases is filled the same way: ordinals 0, 2 and 1 get 1, 2 and 3.
        int[] chipCases = new int[ChipType.values().length];
        try {
            chipCases[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ChipType type = ChipType.MODE;
            chipCases[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ChipType type = ChipType.MODE;
            chipCases[1] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
