/*
 * Click handler whose target and state fields change type with kind. Kind 0 treats target as a
 * Function1 and state as an HvacMode. Any other kind treats target as a DeviceRef and state as a
 * MutableState holding a Schedule. That state gets a newly built Schedule, with all other fields
 * copied from the current value, so setValue always receives a different object.
 */
package app.climate.ui4;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.model.DeviceRef;
import app.model.HvacMode;
import app.model.Schedule;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;

public final class ModeAction implements Function0 {
    public final int kind;
    public final boolean checked;
    public final Object target;
    public final Object state;

    public ModeAction(int kind, Object target, Object state, boolean checked) {
        this.kind = kind;
        this.checked = checked;
        this.target = target;
        this.state = state;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Clicking an already checked mode does nothing, so the callback fires only when
                // the selection would change.
                if (!this.checked) {
                    ((Function1) target).invoke((HvacMode) state);
                }
                return Unit.INSTANCE;
            default:
                androidx.compose.runtime.MutableState mutableState = (androidx.compose.runtime.MutableState) state;
                Schedule schedule = (Schedule) mutableState.getValue();
                String mac = ((DeviceRef) target).getMac();
                // add or remove this device from the schedule's device set
                mutableState.setValue(new Schedule(schedule.getId(), schedule.getName(), schedule.getEnabled(), schedule.getDays(), schedule.getHour(), schedule.getMinutes(), checked ? CollectionsKt.plus(((Schedule) mutableState.getValue()).getDevices(), mac) : CollectionsKt.minus(((Schedule) mutableState.getValue()).getDevices(), mac), schedule.getPower(), schedule.getMode(), schedule.getSetpoint(), schedule.getSpeed()));
                return Unit.INSTANCE;
        }
    }
}
