/*
 * Four shared ReferenceKind constants, NULLABLE, NOTHING, ARRAY and ENUM, are each built with 2 in
 * the static block, so only identity tells them apart.
 */
package metadata.descriptors;

public final class UnitKind extends ReferenceKind {


    public static final UnitKind NULLABLE;
    public static final UnitKind NOTHING;
    public static final UnitKind ARRAY;
    public static final UnitKind ENUM;

    public UnitKind(int i) {
        super(i);
    }

    static {
        NULLABLE = new UnitKind(2);
        NOTHING = new UnitKind(2);
        ARRAY = new UnitKind(2);
        ENUM = new UnitKind(2);
    }


}
