package app.climate.ui4;

import J5.Function0;
import J5.Function1;
import app.model.DeviceRef;
import app.model.HvacMode;
import app.model.Schedule;
import v5.Unit;

/**
 * In case 0, target is a Function1 and state is an HvacMode. In other cases, target is a DeviceRef
 * and state holds a Schedule. The casts fail if the constructor arguments do not match.
 */
public final class ModeAction implements Function0 {
    public final int switching_field;
    public final boolean checked;
    public final Object target;
    public final Object state;

    public ModeAction(int i, Object target, Object state, boolean checked) {
        this.switching_field = i;
        this.checked = checked;
        this.target = target;
        this.state = state;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                // When checked is true, the callback is not invoked at all.
                if (!this.checked) {
                    ((Function1) target).invoke((HvacMode) state);
                }
                return Unit.INSTANCE;
            default:
                Z.b0_2 mutableState = (Z.b0_2) state;
                Schedule schedule = (Schedule) mutableState.getValue();
                String mac = ((DeviceRef) target).mac;
                // add or remove this device from the schedule's device set
                mutableState.setValue(Schedule.copy(schedule, null, null, false, null, 0, 0, checked ? w5.l_2.Q(((Schedule) mutableState.getValue()).devices, mac) : w5.l_2.S(((Schedule) mutableState.getValue()).devices, mac), false, null, null, null, 1983));
                return Unit.INSTANCE;
        }
    }
}
