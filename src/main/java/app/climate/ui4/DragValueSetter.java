/*
 * Converts a pointer position into a selected time: it takes the x coordinate from the Offset,
 * maps it across the history span and writes the result into the selected-time state.
 */
package app.climate.ui4;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;

import app.model.HistoryData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class DragValueSetter implements Function1 {
    public final HistoryData $range;
    public final float $left;
    public final float $width;
    public final MutableState $selectedTime$delegate;

    public DragValueSetter(final HistoryData $range, final float $left, final float $width, final MutableState $selectedTime$delegate) {
        this.$range = $range;
        this.$left = $left;
        this.$width = $width;
        this.$selectedTime$delegate = $selectedTime$delegate;
    }

    @Override
    public final Object invoke(final Object o) {
        // The Offset's packed long keeps x as float bits in its upper 32 bits.
        final float x = Float.intBitsToFloat((int) (((Offset) o).getPackedValue() >> 32));
        final HistoryData range = this.$range;
        // maps the horizontal position onto the time span of the history
        final Long value = range.getFrom() + (long) (RangesKt.coerceIn((x - this.$left) / this.$width, 0.0F, 1.0F) * (range.getTo() - range.getFrom()));
        final int indexNone = ScheduleComposables.INDEX_NONE;
        this.$selectedTime$delegate.setValue(value);
        return Unit.INSTANCE;
    }
}
