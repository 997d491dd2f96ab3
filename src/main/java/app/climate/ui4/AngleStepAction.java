package app.climate.ui4;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlin.Unit;

/**
 * kind picks the step: 0 is +60, 1 is -5, 2 is +5 and 3 is -60. Results are bounded to
 * 5..720 by coerceInInt, e.g. 700+60 gives 720.
 */
public final class AngleStepAction implements Function0 {
    public final int kind;
    public final Function1 onValueChange;
    public final int angle;

    public AngleStepAction(int angle, int kind, Function1 onValueChange) {
        this.kind = kind;
        this.onValueChange = onValueChange;
        this.angle = angle;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke() {
        int intValue;
        switch (this.kind) {
            case 0:
                intValue = RangesKt.coerceIn(this.angle + 60, 5, 720);
                onValueChange.invoke(intValue);
                return Unit.INSTANCE;
            case 1:
                intValue = RangesKt.coerceIn(this.angle - 5, 5, 720);
                onValueChange.invoke(intValue);
                return Unit.INSTANCE;
            case 2:
                intValue = RangesKt.coerceIn(this.angle + 5, 5, 720);
                onValueChange.invoke(intValue);
                return Unit.INSTANCE;
            case 3:
                intValue = RangesKt.coerceIn(this.angle - 60, 5, 720);
                onValueChange.invoke(intValue);
                return Unit.INSTANCE;
            default:
                // Any other kind skips coerceInInt, so angle is passed on unchanged,
                // even when it is out of range.
                intValue = angle;
                onValueChange.invoke(intValue);
                return Unit.INSTANCE;
        }
    }
}
