/*
 * Builds one shared d_2 around GraphBlock.INSTANCE, once, when the class initializes.
 */
package app.climate.ui5;

import j0.d_2;

public abstract class GraphDefaults {
    public static final d_2 DEFAULT_ENTER;

    static {
        GraphBlock c = GraphBlock.INSTANCE;
        DEFAULT_ENTER = new d_2(c, false, -1438584900);
    }


}
