/*
 * Provides two shared h_2 kinds, STRING and ANY, both built with 2, so only identity separates
 * them.
 */
package metadata.descriptors;

import f1.h_2;

public final class StringKind extends h_2 {


    public static final StringKind STRING;
    public static final StringKind ANY;

    public StringKind(int i) {
        super(i);
    }

    static {
        STRING = new StringKind(2);
        ANY = new StringKind(2);
    }


}
