package app.climate.ui4;

import androidx.compose.foundation.gestures.DragGestureDetectorKt;
import androidx.compose.foundation.gestures.TapGestureDetectorKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import app.model.HistoryData;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Pointer input for the chart, chosen by kind: 0 takes presses, 1 takes drags, and so does any
 * other kind (the library's case of this R8 group is in PointerDragHandlerLibrary.java). Despite the field names, kinds 0 and 1 need handler to be a HistoryData and
 * range the selected-time state, or the casts fail.
 */
public final class PointerDragHandler implements PointerInputEventHandler {
    public final int kind;
    public final Object handler;
    public final Object range;

    public PointerDragHandler(int kind, Object handler, Object range) {
        this.kind = kind;
        this.handler = handler;
        this.range = range;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        switch (kind) {
            case 0:
                {
                    PointerInputScope node = pointerInputScope;
                    // 34 dp margin on the left of the chart
                    float left = node.getDensity() * 34;
                    // Width is the pointer area's width minus the margin, so density 3 and
                    // 1080 give left 102 and width 978.
                    float width = ChartMath.widthOf(node) - left;
                    MutableState state = (MutableState) this.range;
                    HistoryData data = (HistoryData) this.handler;
                    Object result = TapGestureDetectorKt.detectTapGestures(node, null, null, new ChartPressHandler(data, left, width, state),
                            null, continuation);
                    // The suspension marker is passed through unchanged; any other result becomes
                    // the shared completion value.
                    return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
                }
            default:
            case 1:
                {
                    PointerInputScope node = pointerInputScope;
                    // This must match case 0 so a press and a drag map the same x to the same
                    // time.
                    float left = node.getDensity() * 34;
                    float width = ChartMath.widthOf(node) - left;
                    MutableState state = (MutableState) this.range;
                    HistoryData data = (HistoryData) this.handler;
                    Object result = DragGestureDetectorKt.detectDragGestures(node, new DragValueSetter(data, left, width, state), () -> Unit.INSTANCE,
                            () -> Unit.INSTANCE, new DragPositionHandler(data, left, width, state), continuation);
                    return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
                }
        }
    }
}
