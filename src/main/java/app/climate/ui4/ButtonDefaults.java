/*
 * Holds four shared composable style slots, built once in the static initializer. Each slot wraps
 * a content function from ConnectionState or TextLabels with false and a fixed integer key.
 */
package app.climate.ui4;

import j0.ComposableLambda;

public abstract class ButtonDefaults {

    public static final ComposableLambda coolStyle;

    public static final ComposableLambda defaultStyle;

    public static final ComposableLambda heatStyle;

    public static final ComposableLambda warningStyle;

    static {
        defaultStyle = new ComposableLambda(ConnectionState.defaultStyleContent, false, 837598611);
        warningStyle = new ComposableLambda(ConnectionState.warningStyleContent, false, -2133166104);
        // coolStyle wraps the TextLabels "Less" content and heatStyle wraps the "More" content.
        coolStyle = new ComposableLambda(TextLabels.labelLess, false, 782603284);
        heatStyle = new ComposableLambda(TextLabels.labelMore, false, 420891261);
    }
}
