/*
 * Positions up to four placeables when invoked with a placement scope: an optional title centred
 * across width, an optional subtitle, then body and actions. Each vertical value has padding added
 * and is converted to int by L5.a_2.J before O0.e0_2.l receives it. The x positions are ints given
 * at construction, except the title's, which is computed here.
 */
package app.ui2;

public final class TextLayoutPlacer implements J5.Function1 {
    public final O0.f0_2 title;
    public final boolean showSubtitle;
    public final float subtitleSpacing;
    public final O0.f0_2 subtitle;
    public final int subtitleX;
    public final float subtitleY;
    public final float padding;
    public final O0.f0_2 body;
    public final int bodyX;
    public final float bodyY;
    public final O0.f0_2 actions;
    public final int actionsX;
    public final float actionsY;
    public final int width;

    public TextLayoutPlacer(O0.f0_2 title, boolean showSubtitle, float subtitleSpacing, O0.f0_2 subtitle, int subtitleX, float subtitleY, float padding, O0.f0_2 body, int bodyX, float bodyY, O0.f0_2 actions, int actionsX, float actionsY, int width) {
        this.title = title;
        this.showSubtitle = showSubtitle;
        this.subtitleSpacing = subtitleSpacing;
        this.subtitle = subtitle;
        this.subtitleX = subtitleX;
        this.subtitleY = subtitleY;
        this.padding = padding;
        this.body = body;
        this.bodyX = bodyX;
        this.bodyY = bodyY;
        this.actions = actions;
        this.actionsX = actionsX;
        this.actionsY = actionsY;
        this.width = width;
    }

    @Override
    public final Object invoke(Object placementScope) {
        O0.e0_2 scope = (O0.e0_2)placementScope;
        O0.f0_2 titlePlaceable = this.title;
        float contentPadding = this.padding;
        float bodyPosition = this.bodyY;
        // Only title is checked for null, and body and actions are placed on every call.
        if (titlePlaceable != null) {
            int width = titlePlaceable.a;
            // Centring uses integer division, so width 201 and a title width of 120 give (201 -
            // 120) / 2 = 40, and a title wider than width gets a negative x.
            int titleX = (this.width - width) / 2;
            // The title is raised above bodyY by scope.b() times TitleMetrics.titleOffset, then
            // shifted down by padding like every other row.
            float titleBaselineY = bodyPosition - (scope.b() * TitleMetrics.titleOffset) + contentPadding;
            int roundedTitleBaselineY = L5.a_2.J(titleBaselineY);
            O0.e0_2.l(scope, titlePlaceable, titleX, roundedTitleBaselineY);
        }
        // A non-zero subtitleSpacing places the subtitle even when showSubtitle is false.
        if (this.showSubtitle || this.subtitleSpacing != 0.0f) {
            float subtitleBaselineY = this.subtitleY + contentPadding;
            int roundedSubtitleBaselineY = L5.a_2.J(subtitleBaselineY);
            O0.e0_2.l(scope, this.subtitle, this.subtitleX, roundedSubtitleBaselineY);
        }
        // Place body placeable
        float bodyBaselineY = bodyPosition + contentPadding;
        int roundedBodyY = L5.a_2.J(bodyBaselineY);
        O0.e0_2.l(scope, this.body, this.bodyX, roundedBodyY);
        // Place actions placeable
        float actionsBaselineY = this.actionsY + contentPadding;
        int roundedActionsY = L5.a_2.J(actionsBaselineY);
        O0.e0_2.l(scope, this.actions, this.actionsX, roundedActionsY);
        return v5.Unit.INSTANCE;
    }
}
