/*
 * Offers one shared h_2 kind, OBJECT, built with 2 when the class initializes.
 */
package metadata.descriptors;

import f1.h_2;

public final class ObjectKind extends h_2 {


    public static final ObjectKind OBJECT;

    public ObjectKind(int i) {
        super(i);
    }

    static {
        OBJECT = new ObjectKind(2);
    }


}
