/*
 * Holds the arguments for an update dialog and forwards them to UpdateDialogKt.UpdateDialog when
 * invoked with a composer. The manifest, title text, download state and three callbacks are stored
 * at construction and passed back in a fixed order, and invoke returns v5.Unit.INSTANCE.
 */
package app.ui2;

import screens.UpdateDialogKt;
import app.update.DownloadState;
import app.update.UpdateManifest;

public final class CompositeContentLambda implements J5.Function2 {
    public final int kind;
    public final Object slot, title, subtitle, colors, state;
    public final v5.e_2 content;


    public CompositeContentLambda(UpdateManifest slot, String title, DownloadState subtitle, J5.Function0 state, J5.Function0 content, J5.Function0 colors, int flags) {
        // The only constructor sets kind to 1, and the switch in invoke has just a default branch,
        // so every call reaches UpdateDialog.
        kind = 1;
        this.slot = slot;
        this.title = title;
        this.subtitle = subtitle;
        this.state = state;
        this.content = content;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object composer, Object $changed) {
        switch (this.kind) {
            default:
                Z.I_2 c1 = (Z.I_2)composer;
                ((Integer)$changed).intValue();
                // The flags come from the fixed constant 196609 through Z.q_2.F, not from the
                // $changed argument.
                int flags2 = Z.q_2.F(196609);
                String titleText = (String)this.title;
                J5.Function0 lambdaPropertyName2 = (J5.Function0)this.content;
                J5.Function0 lambdaPropertyName3 = (J5.Function0)this.colors;
                // The callbacks go in the order state, content, colors, which differs from the
                // order the fields are declared in.
                UpdateDialogKt.UpdateDialog((UpdateManifest)this.slot, titleText, (DownloadState)this.subtitle, (J5.Function0)this.state, lambdaPropertyName2, lambdaPropertyName3, c1, flags2);
                break;
        }
        return v5.Unit.INSTANCE;
    }
}
