/*
 * Provides thirty fixed composable content functions, one per static instance, each picked by the
 * kind it was built with. invoke switches on kind. Every branch first checks the changed mask:
 * when its low two bits equal 2 and composer.B() is true, the branch calls composer.S() and makes
 * none of its own calls. Most branches pass one icon source or one fixed string to IconKt.a or
 * ButtonComponent.b. Cases 23 and 24 instead set up a group around their children by hand through
 * composer calls. An instance holds only its int, so the shared constants can be reused from any
 * caller, as ButtonDefaults does.
 */
package app.climate.ui4;

import app.ui2.AppTheme;
import app.ui2.AppThemeLocal;
import app.ui2.ButtonComponent;
import app.ui2.IconKt;
import app.ui2.SwitchSizes;
import app.ui2.ThemeCard;
import app.timestamp.SettingRow;
import app.ui.ComposeHelpers;
import app.app.ClimateHelpers;
import app.climate.ui2.UiUtils;
import J5.Function2;
import Z.Composer;
import Z.CompositionContext;
import Z.ComposerKt;
import a.ComposeIcons;
import M3.IconButtonWrapper;
import L5.IconLibrary;
import p0.Alignments;
import p0.ComposedModifierKt;
import p0.HorizontalAlignment;
import p0.ModifierCompanion;
import p0.Modifier2;
import O0.MeasurePolicy;
import v.Arrangement;
import v.ColumnAlignment;
import v.ColumnLayout;
import v.ColumnMeasurePolicies;
import v.LayoutColumn;
import v.LayoutPadding;
import C.ColorFactory;
import Q0.ComponentToken;
import Q0.ComponentTokens;
import Q0.ComposeLocalHolder;
import m1.TextOverflowSpec;
import v5.Unit;

public final class TextLabels implements Function2 {
    /**
     * Kinds 0 to 28 each have a dedicated branch. Kind 29, and any other number, falls to the
     * default branch, which passes "Email".
     */
    public static final TextLabels labelMore = new TextLabels(0);
    public static final TextLabels labelLess = new TextLabels(1);
    public static final TextLabels labelBelow = new TextLabels(2);
    public static final TextLabels labelHigher = new TextLabels(3);
    public static final TextLabels labelBack = new TextLabels(4);
    public static final TextLabels labelAbove = new TextLabels(5);
    public static final TextLabels labelLower = new TextLabels(6);
    public static final TextLabels labelCool = new TextLabels(7);
    public static final TextLabels labelBackFromRules = new TextLabels(8);
    public static final TextLabels labelNewRule = new TextLabels(9);
    public static final TextLabels labelBackFromPresets = new TextLabels(10);
    public static final TextLabels iconAppBar = new TextLabels(11);
    public static final TextLabels labelEditPresets = new TextLabels(12);
    public static final TextLabels labelEmptyTitle = new TextLabels(13);
    public static final TextLabels labelHeat = new TextLabels(14);
    public static final TextLabels labelDeleteRule = new TextLabels(15);
    public static final TextLabels labelOutdoorRules = new TextLabels(16);
    public static final TextLabels labelDontChange = new TextLabels(17);
    public static final TextLabels iconBack = new TextLabels(18);
    public static final TextLabels labelBlowingQuestion = new TextLabels(19);
    public static final TextLabels iconSchedule = new TextLabels(20);
    public static final TextLabels iconLocation = new TextLabels(21);
    public static final TextLabels labelBackFromTimeline = new TextLabels(22);
    public static final TextLabels contentTimeline = new TextLabels(23);
    public static final TextLabels contentHistoryEmpty = new TextLabels(24);
    public static final TextLabels labelHistory = new TextLabels(25);
    public static final TextLabels labelUnitInfo = new TextLabels(26);
    public static final TextLabels iconEmpty = new TextLabels(27);
    public static final TextLabels labelPassword = new TextLabels(28);
    public static final TextLabels labelEmail = new TextLabels(29);
    /**
     * This is the only state of an instance. It is fixed at construction and selects the branch in
     * invoke.
     */
    public final int kind;

    /**
     * The constructor is public, so kinds outside 0 to 29 can be built, and all of them behave
     * like kind 29.
     */
    public TextLabels(int i) {
        this.kind = i;
    }

    @Override // J5.Function2
    public final Object invoke(Object composerArg, Object changed) {
        // Every branch casts composerArg to Composer and changed to Number, so a wrong argument
        // type throws ClassCastException before any call is made. For example, changed = 6 gives 6
        // & 3 = 2, so the skip then depends on composer.B(). changed = 7 gives 3, so the branch
        // always makes its calls.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    // ComposeIcons.M() is also the icon source for kind 3, which passes "Higher",
                    // and for kind 13, which passes no string. Changing the source here does not
                    // change those branches.
                    IconKt.a(ComposeIcons.M(), "More", null, 0L, composer, 48, 12);
                }
                return Unit.a;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    // IconButtonWrapper.z() is shared with kind 6, which passes "Lower" instead of
                    // "Less" with the same trailing ints 48 and 12.
                    IconKt.a(IconButtonWrapper.z(), "Less", null, 0L, composer, 48, 12);
                }
                return Unit.a;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    // The text branches are kinds 2, 5, 7, 9, 12, 14, 16, 17, 19, 28 and the
                    // default. They all pass their string with the same default arguments and the
                    // trailing ints 6, 0 and 262142, so only the string differs between them.
                    ButtonComponent.b("Below", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                }
                return Unit.a;
            }
            case 3: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    IconKt.a(ComposeIcons.M(), "Higher", null, 0L, composer, 48, 12);
                }
                return Unit.a;
            }
            case 4: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    // Kinds 4, 8, 10 and 22 are separate copies of the same call, SettingRow.p()
                    // with "Back". Editing one leaves the other three unchanged.
                    IconKt.a(SettingRow.p(), "Back", null, 0L, composer, 48, 12);
                }
                return Unit.a;
            }
            case 5: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    ButtonComponent.b("Above", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                }
                return Unit.a;
            }
            case 6: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    IconKt.a(IconButtonWrapper.z(), "Lower", null, 0L, composer, 48, 12);
                }
                return Unit.a;
            }
            case 7: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    ButtonComponent.b("Cool", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                }
                return Unit.a;
            }
            case 8: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    IconKt.a(SettingRow.p(), "Back", null, 0L, composer, 48, 12);
                }
                return Unit.a;
            }
            case 9: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    ButtonComponent.b("New rule", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                }
                return Unit.a;
            }
            case 10: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    IconKt.a(SettingRow.p(), "Back", null, 0L, composer, 48, 12);
                }
                return Unit.a;
            }
            case 11: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    // Kinds 11 and 18 both wrap ModifierCompanion.a with LayoutPadding.h and 18
                    // and pass a null string. They use the trailing ints 432 and 8 rather than 48
                    // and 12, and only their icon source differs.
                    Modifier2 iconModifier = LayoutPadding.h(ModifierCompanion.a, 18);
                    IconKt.a(ClimateHelpers.getAcUnitIcon(), null, iconModifier, 0L, composer, 432, 8);
                }
                return Unit.a;
            }
            case 12: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    ButtonComponent.b("Edit presets", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                }
                return Unit.a;
            }
            case 13: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    // This uses the same icon source as kinds 0 and 3, but with a null string and
                    // no modifier.
                    IconKt.a(ComposeIcons.M(), null, null, 0L, composer, 48, 12);
                }
                return Unit.a;
            }
            case 14: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    ButtonComponent.b("Heat", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                }
                return Unit.a;
            }
            case 15: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    // SettingRow.q() is used by this branch alone.
                    IconKt.a(SettingRow.q(), "Delete rule", null, 0L, composer, 48, 12);
                }
                return Unit.a;
            }
            case 16: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    ButtonComponent.b("Outdoor rules", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                }
                return Unit.a;
            }
            case 17: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    ButtonComponent.b("Don't change", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                }
                return Unit.a;
            }
            case 18: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    Modifier2 iconModifier = LayoutPadding.h(ModifierCompanion.a, 18);
                    IconKt.a(UiUtils.u(), null, iconModifier, 0L, composer, 432, 8);
                }
                return Unit.a;
            }
            case 19: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    ButtonComponent.b("Is it blowing right now?", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                }
                return Unit.a;
            }
            case 20: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    // ComposeHelpers.getAirIcon() is passed with no string and no modifier, using
                    // the same trailing ints as the plain icon branches.
                    IconKt.a(ComposeHelpers.getAirIcon(), null, null, 0L, composer, 48, 12);
                }
                return Unit.a;
            }
            case 21: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    // Unlike kinds 11 and 18, the padding amount comes from SwitchSizes.a rather
                    // than a literal, and the trailing ints are 48 and 8.
                    Modifier2 iconModifier = LayoutPadding.h(ModifierCompanion.a, SwitchSizes.a);
                    IconKt.a(IconLibrary.v(), null, iconModifier, 0L, composer, 48, 8);
                }
                return Unit.a;
            }
            case 22: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    IconKt.a(SettingRow.p(), "Back", null, 0L, composer, 48, 12);
                }
                return Unit.a;
            }
            case 23: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    // The child icon must be made between composer.d0() and composer.q(true). The
                    // steps in between record four values under ComponentTokens keys in a fixed
                    // order: the measure policy, the CompositionContext from composer.m(), a hash
                    // of composer.T and the materialized modifier.
                    HorizontalAlignment horizontalAlignment = Alignments.e;
                    Modifier2 modifier2 = ModifierCompanion.a;
                    MeasurePolicy measurePolicy = ColumnMeasurePolicies.d(horizontalAlignment, false);
                    int hashCode = Long.hashCode(composer.T);
                    CompositionContext compositionContext = composer.m();
                    Modifier2 materialized = ComposedModifierKt.c(composer, modifier2);
                    ComposeLocalHolder.l.getClass();
                    ComponentToken componentToken = ComponentTokens.b;
                    composer.d0();
                    // Exactly one of the two calls runs each time. When composer.S is true, l is
                    // called with ComponentTokens.b; otherwise n0() is called.
                    if (composer.S) {
                        composer.l(componentToken);
                    } else {
                        composer.n0();
                    }
                    ComposerKt.D(ComponentTokens.f, composer, measurePolicy);
                    ComposerKt.D(ComponentTokens.e, composer, compositionContext);
                    ComposerKt.D(ComponentTokens.g, composer, Integer.valueOf(hashCode));
                    ComposerKt.z(composer, ComponentTokens.h);
                    ComposerKt.D(ComponentTokens.d, composer, materialized);
                    // The icon from SettingRow.r() gets padding 32 via LayoutPadding.h and a color
                    // from the AppTheme read through AppThemeLocal.b. Kind 25 uses the same icon
                    // source.
                    IconKt.a(SettingRow.r(), null, LayoutPadding.h(modifier2, 32), ((AppTheme) composer.k(AppThemeLocal.b)).a.i, composer, 432, 0);
                    composer.q(true);
                }
                return Unit.a;
            }
            case 24: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    // This follows the same group setup as kind 23. The differences are the
                    // modifier, LayoutColumn.x with 28, and a measure policy from
                    // ColumnAlignment.a built with Arrangement.c and Alignments.w.
                    Modifier2 paddedModifier = LayoutColumn.x(ModifierCompanion.a, 28);
                    ColumnLayout measurePolicy = ColumnAlignment.a(Arrangement.c, Alignments.w, composer, 48);
                    int hashCode = Long.hashCode(composer.T);
                    CompositionContext compositionContext = composer.m();
                    Modifier2 materialized = ComposedModifierKt.c(composer, paddedModifier);
                    ComposeLocalHolder.l.getClass();
                    ComponentToken componentToken = ComponentTokens.b;
                    composer.d0();
                    if (composer.S) {
                        composer.l(componentToken);
                    } else {
                        composer.n0();
                    }
                    ComposerKt.D(ComponentTokens.f, composer, measurePolicy);
                    ComposerKt.D(ComponentTokens.e, composer, compositionContext);
                    ComposerKt.D(ComponentTokens.g, composer, Integer.valueOf(hashCode));
                    ComposerKt.z(composer, ComponentTokens.h);
                    ComposerKt.D(ComponentTokens.d, composer, materialized);
                    // Five child calls run in this order before q(true): a ThemeCard sized with
                    // LayoutPadding.h and 64, LayoutColumn.h with 16, the title string,
                    // LayoutColumn.h with 8, and then the explanation string.
                    ThemeCard.a(LayoutPadding.h(ModifierCompanion.a, 64), ColorFactory.a, ((AppTheme) composer.k(AppThemeLocal.b)).a.h, 0L, 0.0f, 0.0f, ShapeKeysBatch.b, composer, 12582918, 120);
                    LayoutColumn.h(composer, LayoutPadding.d(ModifierCompanion.a, 16));
                    ButtonComponent.b("History starts from install", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((AppTheme) composer.k(AppThemeLocal.b)).b.h, composer, 6, 0, 131070);
                    LayoutColumn.h(composer, LayoutPadding.d(ModifierCompanion.a, 8));
                    // The explanation string takes its color from theme field a.s and its style
                    // from b.k, and passes TextOverflowSpec(3). Its last int is 130042 rather than
                    // 262142.
                    ButtonComponent.b("DKN Cloud doesn't keep any history, so Climate records its own on this phone: the room temperature every 15 minutes, plus every change it sees (from Climate, the thermostat or the DKN app). Check back in a few hours.", null, ((AppTheme) composer.k(AppThemeLocal.b)).a.s, 0L, null, 0L, new TextOverflowSpec(3), 0L, 0, false, 0, 0, ((AppTheme) composer.k(AppThemeLocal.b)).b.k, composer, 6, 0, 130042);
                    composer.q(true);
                }
                return Unit.a;
            }
            case 25: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    // Kinds 25 and 26 both pass a string, take a color from theme field a.s, and
                    // use the trailing ints 48 and 4.
                    IconKt.a(SettingRow.r(), "History", null, ((AppTheme) composer.k(AppThemeLocal.b)).a.s, composer, 48, 4);
                }
                return Unit.a;
            }
            case 26: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    IconKt.a(IconButtonWrapper.y(), "Unit info", null, ((AppTheme) composer.k(AppThemeLocal.b)).a.s, composer, 48, 4);
                }
                return Unit.a;
            }
            case 27: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    // ClimateHelpers.getLockIcon() is passed with no string, like the other plain
                    // icon branches that use 48 and 12.
                    IconKt.a(ClimateHelpers.getLockIcon(), null, null, 0L, composer, 48, 12);
                }
                return Unit.a;
            }
            case 28: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    ButtonComponent.b("Password", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                }
                return Unit.a;
            }
            // This branch is reached for kind 29 and for any kind without a case of its own.
            default: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    ButtonComponent.b("Email", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                }
                return Unit.a;
            }
        }
    }
}
