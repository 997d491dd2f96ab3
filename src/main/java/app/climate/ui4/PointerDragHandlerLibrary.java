package app.climate.ui4;

// The library case of PointerDragHandler's R8 lambda group (M): foundation's text pointer handler,
// which R8 merged into the chart's press and drag handlers. The library holds it; this file stays
// out of the build.
final class PointerDragHandlerLibrary {
    static Object invoke(int kind, Object handler, Object range, Object pointerInputScope, Object continuation) {
        switch (kind) {
            default:
                {
                    P.o0_2 state = (P.o0_2) range;
                    E.C0_2 owner = (E.C0_2) handler;
                    Object result = U5.D_2.j(new E.Y_2(pointerInputScope, owner, state, null), continuation);
                    return result != A5.a_2.COROUTINE_SUSPENDED ? v5.A_2.a : result;
                }
        }
    }
}
