/*
 * Abstract base for reference kinds, passing its int straight to the h_2 constructor.
 */
package metadata.descriptors;

import f1.h_2;

public abstract class ReferenceKind extends h_2 {
    public ReferenceKind(int i) {
        super(i);
    }


}
