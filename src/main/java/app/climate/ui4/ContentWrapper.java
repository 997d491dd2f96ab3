/*
 * Adapts a j0.d_2 content object to the two-argument J5.e_2 form, picking its behavior from
 * variant. Variants 0 and 1 behave the same and invoke the content with the composer and the value
 * 6. Every other variant hands the content to Z.q_2.a together with a value built from
 * OverrideValue.INSTANCE.
 */
package app.climate.ui4;

public final class ContentWrapper implements J5.e_2 {
    public final int variant;
    public final j0.d_2 content;

    public ContentWrapper(j0.d_2 content, int variant) {
        this.variant = variant;
        this.content = content;
    }

    @Override
    public final Object invoke(Object object0, Object object1) {
        switch (this.variant) {
            case 0: {
                Z.I_2 composer = (Z.I_2) object0;
                // When the low two bits of the second argument equal 2 and composer.B() returns
                // true, composer.S() is called instead and the content is skipped. For example 6 &
                // 3 = 2 reaches the B() test, while 7 & 3 = 3 always runs the content.
                if ((((Number) object1).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                }
                else {
                    this.content.invoke(composer, 6);
                }
                return v5.A_2.a;
            }
            case 1: {
                Z.I_2 composer = (Z.I_2) object0;
                if ((((Number) object1).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                }
                else {
                    this.content.invoke(composer, 6);
                }
                return v5.A_2.a;
            }
            default: {
                Z.I_2 composer = (Z.I_2) object0;
                if ((((Number) object1).intValue() & 3) == 2 && composer.B()) {
                    composer.S();
                }
                else {
                    // Provide the override value to the content
                    Z.q_2.a(o.m0_2.a.a(OverrideValue.INSTANCE), this.content, composer, 8);
                }
                return v5.A_2.a;
            }
        }
    }
}
