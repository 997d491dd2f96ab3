/*
 * Abstract base that groups primitive kinds under h_2, passing its int straight to super.
 */
package metadata.descriptors;

import f1.h_2;

public abstract class PrimitiveKind extends h_2 {
    public PrimitiveKind(int i) {
        super(i);
    }


}
