/*
 * Carries the arguments for one of two composable calls and replays them when invoked with a
 * composer. The first constructor sets kind 0 and stores a modifier and three composable lambdas
 * for ComposeHelpers.i. The second sets kind 1 and stores an IconCache and three strings for
 * EmptyStatePanel.b. The shared Object fields hold either set and are cast back in invoke, so kind
 * must match what the fields hold or a ClassCastException follows.
 */
package app.climate.ui4;

import D0.IconCache;
import j0.ComposableLambda;
import p0.Modifier2;
import J5.Function0;
import J5.Function2;
import app.ui.ComposeHelpers;
import Z.Composer;
import Z.ComposerKt;
import v5.Unit;

public final class RuleLambda implements Function2 {
    public final int changed;
    public final Function0 action;
    public final int flags;
    public final int kind;
    public final Object target;

    public final Object name;
    public final Object extra;
    public final Object subtitle;

    public RuleLambda(Modifier2 target, ComposableLambda name, ComposableLambda extra, Function0 action, ComposableLambda subtitle, int changed, int flags) {
        this.kind = 0;
        this.target = target;
        this.name = name;
        this.extra = extra;
        this.action = action;
        this.subtitle = subtitle;
        this.changed = changed;
        this.flags = flags;
    }

    /**
     * This constructor takes subtitle before action, unlike the first one, but both store them in
     * the same fields.
     */
    public RuleLambda(IconCache target, String name, String extra, String subtitle, Function0 action, int changed, int flags) {
        this.kind = 1;
        this.target = target;
        this.name = name;
        this.extra = extra;
        this.subtitle = subtitle;
        this.action = action;
        this.changed = changed;
        this.flags = flags;
    }

    @Override // J5.Function2
    public final Object invoke(Object composer, Object changedArg) {
        switch (this.kind) {
            case 0: {
                ((Number) changedArg).intValue();
                // The stored changed mask gets its lowest bit set before it goes through
                // ComposerKt.F, so 4 becomes 5 and 5 stays 5. The incoming changedArg is only
                // unboxed.
                int updatedChanged = ComposerKt.F(this.changed | 1);
                ComposableLambda composableLambda = (ComposableLambda) this.subtitle;
                ComposeHelpers.i((Modifier2) this.target, (ComposableLambda) this.name, (ComposableLambda) this.extra, this.action, composableLambda, (Composer) composer, updatedChanged, this.flags);
                return Unit.a;
            }
            default: {
                ((Number) changedArg).intValue();
                int updatedChanged = ComposerKt.F(this.changed | 1);
                EmptyStatePanel.b((IconCache) this.target, (String) this.name, (String) this.extra, (String) this.subtitle, this.action, (Composer) composer, updatedChanged, this.flags);
                return Unit.a;
            }
        }
    }
}
