/*
 * One class serves two dialog pieces, chosen by which constructor ran. Kind 0 holds a Function0
 * and passes it with ShapeKeysBatch.buttonContent to T.z_2.k. Kind 1 holds a String and draws it
 * as text. The shared content field is typed Object and cast back in invoke, so it only works
 * because each constructor sets kind together with the matching content type.
 */
package app.climate.ui4;

import J5.Function0;
import J5.Function2;
import v5.Unit;

public final class DialogContent2 implements Function2 {
    public final int kind;
    public final boolean show;
    public final Object content;

    public DialogContent2(Function0 func, boolean show) {
        this.kind = 0;
        this.show = show;
        this.content = func;
    }

    public DialogContent2(String text, boolean showYear) {
        this.kind = 1;
        this.content = text;
        this.show = showYear;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                {
                    Z.I_2 composer = (Z.I_2) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                        composer.S();
                    } else if (show) {
                        j0.d_2 buttonContent = ShapeKeysBatch.buttonContent;
                        T.z_2.k((Function0) content, null, false, null, null, buttonContent, composer, 1572864, 62);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Z.I_2 composer = (Z.I_2) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                        composer.S();
                    } else {
                        j2.a_2 textStyle;
                        // show picks between the h and w styles read from the same local. Each
                        // branch calls composer.Z with its own constant, and composer.q(false)
                        // then runs once after either branch.
                        if (show) {
                            composer.Z(-1452384521);
                            textStyle = ((c2.b_2) composer.k(V1.k_2.e)).h;
                        } else {
                            composer.Z(-1452383094);
                            textStyle = ((c2.b_2) composer.k(V1.k_2.e)).w;
                        }
                        composer.q(false);
                        long fontSize = f.b_2.m(19);
                        n1.o_2 fontSizeValue = new n1.o_2(fontSize);
                        i2.b_2 fontWeight = new i2.b_2(700);
                        // The chosen style is combined with 19 from f.b_2.m and weight 700, and
                        // 120 is passed as the last constructor argument.
                        i2.f_2 textSpec = new i2.f_2(textStyle, fontSizeValue, fontWeight, 120);
                        w5.A_2.c((String) content, null, textSpec, 0, composer, 0, 10);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
