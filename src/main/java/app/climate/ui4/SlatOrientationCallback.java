/*
 * Bridges a one-argument position callback to the two-argument controller.getOnSlat() callback,
 * adding the key picked by kind. The getter is read on each invoke rather than cached, and an
 * argument that is not an Integer fails the cast before any call.
 */
package app.climate.ui4;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Forwards the Integer to controller.onSlat under a fixed key: "slats_horizontal_1" for
 * kind 0, "slats_vertical_1" otherwise.
 */
public final class SlatOrientationCallback implements Function1 {
    public final int kind;
    public final UnitActions controller;

    public SlatOrientationCallback(UnitActions controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object position) {
        Integer value = (Integer) position;
        switch (this.kind) {
            case 0:
                controller.getOnSlat().invoke("slats_horizontal_1", value);
                return Unit.INSTANCE;
            default:
                controller.getOnSlat().invoke("slats_vertical_1", value);
                return Unit.INSTANCE;
        }
    }
}
