/*
 * Both branches of invoke pass the same captured values in the same order; only the target
 * composable differs. Variant 0 gives AutoSettingsButton, and every other value, negatives
 * included, gives AutoSettingsSecondaryButton. The changed value given to invoke is not passed on;
 * the captured changedFlags with bit 0 set is used instead, and defaultBits is passed unchanged as
 * the last argument.
 */
package app.climate.ui4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable content that forwards its captured arguments to one of the two
 * auto-settings button composables, chosen by {@link #variant}.
 */
public final class ContentSlot implements Function2 {

    /** Selects which button composable {@link #invoke} calls. */
    public final int variant;

    /**
     * Passed as the first argument of either button composable.
     */
    public final Function0 shape;

    public final p0.q_2 modifier;

    public final boolean enabled;

    public final w0.Q colors;

    public final T.b0_2 interactionSource;

    public final T.g0_2 contentPadding;

    public final v.o0_2 typography;

    /**
     * Passed after typography, just before the composer.
     */
    public final j0.d_2 tokenKey;

    /** Changed flags passed on to the button after being updated. */
    public final int changedFlags;

    /** Default-argument mask passed on to the button. */
    public final int defaultBits;

    public ContentSlot(
            Function0 shape,
            p0.q_2 modifier,
            boolean enabled,
            w0.Q colors,
            T.b0_2 interactionSource,
            T.g0_2 contentPadding,
            v.o0_2 typography,
            j0.d_2 tokenKey,
            int changedFlags,
            int defaultBits,
            int variant) {
        // variant is the last constructor parameter, but it only picks the branch and is never
        // passed to a button.
        this.variant = variant;
        this.shape = shape;
        this.modifier = modifier;
        this.enabled = enabled;
        this.colors = colors;
        this.interactionSource = interactionSource;
        this.contentPadding = contentPadding;
        this.typography = typography;
        this.tokenKey = tokenKey;
        this.changedFlags = changedFlags;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedFlagsObj) {
        switch (variant) {
            case 0: {
                Z.I_2 composer = (Z.I_2) composerObj;
                int rawChangedFlags = ((Integer) changedFlagsObj).intValue();
                // changedFlags | 1 turns bit 0 on before Z.q_2.F is applied, for example 6 becomes
                // 7; the default branch repeats the same step.
                int cF = Z.q_2.F(this.changedFlags | 1);
                PrimaryButtonTypographyKt.AutoSettingsButton(
                        shape,
                        modifier,
                        enabled,
                        colors,
                        interactionSource,
                        contentPadding,
                        typography,
                        tokenKey,
                        composer,
                        cF,
                        defaultBits);
                return Unit.INSTANCE;
            }
            // Any variant other than 0 ends up here, so a value of 2 also gives the secondary
            // button.
            default: {
                Z.I_2 composer = (Z.I_2) composerObj;
                int rawChangedFlags = ((Integer) changedFlagsObj).intValue();
                int cF = Z.q_2.F(this.changedFlags | 1);
                PrimaryButtonTypographyKt.AutoSettingsSecondaryButton(
                        shape,
                        modifier,
                        enabled,
                        colors,
                        interactionSource,
                        contentPadding,
                        typography,
                        tokenKey,
                        composer,
                        cF,
                        defaultBits);
                return Unit.INSTANCE;
            }
        }
    }
}
