package app.climate.ui4;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.model.HistoryData;

/**
 * Pointer input for the chart, chosen by kind: 0 takes presses, 1 takes drags, anything else runs
 * the E.Y_2 path. Despite the field names, kinds 0 and 1 need handler to be a HistoryData and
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
    public final Object invoke(K0.B_2 pointerInputScope, z5.c_2 continuation) {
        switch (kind) {
            case 0:
                {
                    K0.N_2 node = (K0.N_2) pointerInputScope;
                    // 34 dp margin on the left of the chart
                    float left = node.b() * 34;
                    // Width is the int in the upper 32 bits of H minus the margin, so b() = 3 and
                    // 1080 give left 102 and width 978.
                    float width = (int) (node.H >> 32) - left;
                    Z.b0_2 state = (Z.b0_2) this.range;
                    HistoryData data = (HistoryData) this.handler;
                    Object result = r.Y1_2.d(node, new ChartPressHandler(data, left, width, state, null), null,
                            continuation, 11);
                    // The suspension marker is passed through unchanged; any other result becomes
                    // the shared completion value.
                    return result != A5.a_2.COROUTINE_SUSPENDED ? v5.A_2.a : result;
                }
            case 1:
                {
                    K0.N_2 node = (K0.N_2) pointerInputScope;
                    // This must match case 0 so a press and a drag map the same x to the same
                    // time.
                    float left = node.b() * 34;
                    float width = (int) (node.H >> 32) - left;
                    Z.b0_2 state = (Z.b0_2) this.range;
                    HistoryData data = (HistoryData) this.handler;
                    Object result = r.g0_2.d(node, new DragValueSetter(data, left, width, state), new X4.r0_2(15),
                            new X4.r0_2(15), new DragMoveSetter(data, left, width, state), continuation);
                    return result != A5.a_2.COROUTINE_SUSPENDED ? v5.A_2.a : result;
                }
            default:
                {
                    P.o0_2 state = (P.o0_2) this.range;
                    E.C0_2 owner = (E.C0_2) this.handler;
                    Object result = U5.D_2.j(new E.Y_2(pointerInputScope, owner, state, null), continuation);
                    return result != A5.a_2.COROUTINE_SUSPENDED ? v5.A_2.a : result;
                }
        }
    }
}
