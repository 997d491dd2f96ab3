/*
 * Holds every argument for UiUtils.DeviceDetails and replays them on each invoke. This lets the
 * detail view be passed around as a two-argument callable and drawn later with whatever Z.I_2 the
 * caller supplies as the first argument.
 */
package app.climate.ui4;

import J5.Function0;
import J5.Function2;
import app.climate.ui2.UiUtils;
import app.model.DeviceState;
import app.model.RunEstimate;
import v5.Unit;

public final class ConfigContent implements Function2 {
    public final DeviceState settings;
    public final Double min;
    public final boolean enabled;
    public final UnitActions host;
    public final RunEstimate mode;
    public final Function0 onSelect;
    public final String title;
    public final Double max;
    public final boolean visible;
    public final Function0 onChange;
    public final Function2 content;

    public ConfigContent(DeviceState settings, Double min, boolean enabled, UnitActions host, RunEstimate mode, Function0 onSelect, String title, Double max, boolean visible, Function0 onChange, Function2 content, int i) {
        this.settings = settings;
        this.min = min;
        this.enabled = enabled;
        this.host = host;
        this.mode = mode;
        this.onSelect = onSelect;
        this.title = title;
        this.max = max;
        this.visible = visible;
        this.onChange = onChange;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Z.I_2 composer = (Z.I_2) obj;
        // obj2 is ignored, and the flag value comes from the constant 196609 on every call, so it
        // never varies with the caller's second argument.
        int flags = Z.q_2.F(196609);
        // The arguments keep the constructor's order, with the first argument and the flag value
        // appended last.
        UiUtils.DeviceDetails(settings, min, enabled,
                host, mode, onSelect, title, max, visible, onChange, content,
                composer, flags);
        return Unit.INSTANCE;
    }
}
