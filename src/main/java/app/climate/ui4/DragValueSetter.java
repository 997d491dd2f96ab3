package app.climate.ui4;

import app.model.HistoryData;

public final class DragValueSetter implements J5.c_2 {
    public final HistoryData $range;
    public final float $left;
    public final float $width;
    public final Z.b0_2 $selectedTime$delegate;

    public DragValueSetter(final HistoryData $range, final float $left, final float $width, final Z.b0_2 $selectedTime$delegate) {
        this.$range = $range;
        this.$left = $left;
        this.$width = $width;
        this.$selectedTime$delegate = $selectedTime$delegate;
    }

    @Override
    public final Object invoke(final Object o) {
        // x is the float whose bits fill the upper 32 bits of the packed position.
        final float x = Float.intBitsToFloat((int) (((v0.b_2) o).a >> 32));
        final HistoryData range = this.$range;
        // maps the horizontal position onto the time span of the history
        final Long value = range.from + (long) (K3.a_2.B((x - this.$left) / this.$width, 0.0F, 1.0F) * (range.to - range.from));
        final int indexNone = ScheduleComposables.INDEX_NONE;
        this.$selectedTime$delegate.setValue(value);
        return v5.A_2.a;
    }
}
