/*
 * Stores one of three argument sets and, when invoked with a composer, replays them into
 * Button.Content, Button.Layout or ItemRow.Content, depending on which constructor set kind.
 * content, event and extra are typed Object so that each constructor can place a different type in
 * them, and each branch casts them back. All branches pass Z.q_2.F(changed | 1) as flags and
 * forward defaultFlags untouched as the last argument.
 */
package app.ui2;

public final class RowContentLambda implements J5.Function2 {
    /**
     * The constructors set kind to 0, 1 or 2, and any value other than 0 or 1 falls to the ItemRow
     * branch.
     */
    public final int kind;
    public final Object content, event, extra;
    public final p0.q_2 modifier;
    public final boolean enabled;
    public final J5.Function2 body;
    public final int changed;
    public final int defaultFlags;

    public RowContentLambda(J5.Function0 content, p0.q_2 modifier, boolean enabled, DeviceEvent event, w0.Q extra, J5.Function2 body, int changed, int defaultFlags) {
        kind = 0;
        this.content = content;
        this.modifier = modifier;
        this.enabled = enabled;
        this.event = event;
        this.extra = extra;
        this.body = body;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    /**
     * The overload is chosen by type. w0.Q before DeviceEvent and a j0.d_2 body select kind 1
     * instead of kind 0, and the fields end up with the same names either way.
     */
    public RowContentLambda(J5.Function0 content, p0.q_2 modifier, boolean enabled, w0.Q extra, DeviceEvent event, j0.d_2 body, int changed, int defaultFlags) {
        kind = 1;
        this.content = content;
        this.modifier = modifier;
        this.enabled = enabled;
        this.extra = extra;
        this.event = event;
        this.body = body;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    /**
     * For kind 2, event holds a j0.d_2 and extra holds an ItemHost, rather than a DeviceEvent and
     * a w0.Q.
     */
    public RowContentLambda(ItemRowScope content, j0.d_2 event, ItemHost extra, p0.q_2 modifier, boolean enabled, j0.d_2 body, int changed, int defaultFlags) {
        kind = 2;
        this.content = content;
        this.event = event;
        this.extra = extra;
        this.modifier = modifier;
        this.enabled = enabled;
        this.body = body;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object $changed) {
        switch (kind) {
            case 0:
                Z.I_2 c0 = (Z.I_2)composer;
                ((Integer)$changed).intValue();
                int flags = Z.q_2.F(changed | 1);
                Button.Content((J5.Function0)content, modifier, enabled, (DeviceEvent)event, (w0.Q)extra, body, c0, flags, defaultFlags);
                return v5.Unit.INSTANCE;
            case 1:
                Z.I_2 c1 = (Z.I_2)composer;
                ((Integer)$changed).intValue();
                int flags1 = Z.q_2.F(changed | 1);
                // Here body is cast to j0.d_2, which matches the type the kind 1 constructor took,
                // while kind 0 passes it as a J5.Function2.
                Button.Layout((J5.Function0)content, modifier, enabled, (w0.Q)extra, (DeviceEvent)event, (j0.d_2)body, c1, flags1, defaultFlags);
                return v5.Unit.INSTANCE;
            default:
                Z.I_2 c2 = (Z.I_2)composer;
                ((Integer)$changed).intValue();
                int flags2 = Z.q_2.F(changed | 1);
                ItemRow.Content((ItemRowScope)content, (j0.d_2)event, (ItemHost)extra, modifier, enabled, (j0.d_2)body, c2, flags2, defaultFlags);
                return v5.Unit.INSTANCE;
        }
    }
}
