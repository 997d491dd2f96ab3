/*
 * Keeps its eight constructor arguments and on each invoke passes six of them with the composer to
 * ActionButton. The flags argument is slot3Int with bit 0 set, run through Z.q_2.F, and
 * changedFlags follows it. The changed value given to invoke is not forwarded.
 */
package app.climate.ui4;

import app.climate.components.ClimateComposables;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable content that forwards its captured arguments to the action button.
 */
public final class TextFieldContent implements Function2 {

    /**
     * Passed first to ActionButton, ahead of capture1.
     */
    public final D0.g_2 modifier;

    public final String capture1;

    public final boolean capture2;

    public final p0.q_2 textStyle;

    public final boolean slot1Bool;

    public final Function0 slot2Shape;

    /** Changed flags passed on to the action button after being updated. */
    public final int slot3Int;

    /** Default-argument mask passed on to the action button. */
    public final int changedFlags;

    public TextFieldContent(
            D0.g_2 modifier,
            String capture1,
            boolean capture2,
            p0.q_2 slot0,
            boolean slot1Bool,
            Function0 slot2Shape,
            int slot3Const,
            int changedFlags) {
        this.modifier = modifier;
        this.capture1 = capture1;
        this.capture2 = capture2;
        // The constructor's slot0 parameter goes into textStyle and slot3Const goes into slot3Int,
        // so the field names differ from the parameter names.
        this.textStyle = slot0;
        this.slot1Bool = slot1Bool;
        this.slot2Shape = slot2Shape;
        this.slot3Int = slot3Const;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedFlagsObj) {
        Z.I_2 composer = (Z.I_2) composerObj;
        int rawChangedFlags = ((Integer) changedFlagsObj).intValue();
        // For example, slot3Int 2 becomes 3, and 3 stays 3.
        int cappedFlags = slot3Int | 1;
        int delegateChangedFlags = Z.q_2.F(cappedFlags);
        ClimateComposables.ActionButton(
                modifier,
                capture1,
                capture2,
                textStyle,
                slot1Bool,
                slot2Shape,
                composer,
                delegateChangedFlags,
                changedFlags);
        return Unit.INSTANCE;
    }
}
