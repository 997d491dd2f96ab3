/*
 * Defines nine shared PrimitiveKind constants, BYTE through BOOLEAN plus UNIT, each created once
 * in the static block.
 */
package metadata.descriptors;

public final class NumericKind extends PrimitiveKind {


    public static final NumericKind BYTE;
    public static final NumericKind CHAR;
    public static final NumericKind SHORT;
    public static final NumericKind INT;
    public static final NumericKind LONG;
    public static final NumericKind FLOAT;
    public static final NumericKind DOUBLE;
    public static final NumericKind BOOLEAN;
    public static final NumericKind UNIT;

    public NumericKind(int i) {
        super(i);
    }

    static {
        // Every constant is built with the same argument 2, so the constructor value cannot tell
        // them apart and only object identity distinguishes them.
        BYTE = new NumericKind(2);
        CHAR = new NumericKind(2);
        SHORT = new NumericKind(2);
        INT = new NumericKind(2);
        LONG = new NumericKind(2);
        FLOAT = new NumericKind(2);
        DOUBLE = new NumericKind(2);
        BOOLEAN = new NumericKind(2);
        UNIT = new NumericKind(2);
    }


}
