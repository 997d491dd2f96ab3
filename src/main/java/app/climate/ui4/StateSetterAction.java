/*
 * Gives each flag from 0 to 17 a fixed effect on one MutableState. Most flags store a Boolean.
 * Flag 4 flips the current Boolean, and flags 12 and 13 replace a Schedule with a copy whose power
 * is true or false. Only flags 4, 12 and 13 cast the held value, so those three need a state of
 * the matching type. Flags outside 0 to 17 leave the state untouched.
 */
package app.climate.ui4;

import kotlin.jvm.functions.Function0;
import app.model.Schedule;
import kotlin.Unit;

public final class StateSetterAction implements Function0<Object> {
    public final int flag;
    public final androidx.compose.runtime.MutableState state;

    public StateSetterAction(androidx.compose.runtime.MutableState state, int flag) {
        this.flag = flag;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (flag) {
            case 0:
                state.setValue(false);
                return Unit.INSTANCE;
            case 1:
                state.setValue(false);
                return Unit.INSTANCE;
            case 2:
                state.setValue(true);
                return Unit.INSTANCE;
            case 3:
                state.setValue(true);
                return Unit.INSTANCE;
            case 4:
                // The current value is read and unboxed first, so a null value throws a
                // NullPointerException here.
                state.setValue(!((Boolean) state.getValue()));
                return Unit.INSTANCE;
            case 5:
                state.setValue(true);
                return Unit.INSTANCE;
            case 6:
                state.setValue(false);
                return Unit.INSTANCE;
            case 7:
                state.setValue(false);
                return Unit.INSTANCE;
            case 8:
                state.setValue(false);
                return Unit.INSTANCE;
            case 9:
                state.setValue(true);
                return Unit.INSTANCE;
            case 10:
                state.setValue(false);
                return Unit.INSTANCE;
            case 11:
                state.setValue(true);
                return Unit.INSTANCE;
            case 12:
                // withPower keeps every other Schedule field. For example, a schedule with power
                // false becomes a copy that differs only in having power true.
                state.setValue(withPower((Schedule) state.getValue(), true));
                return Unit.INSTANCE;
            case 13:
                state.setValue(withPower((Schedule) state.getValue(), false));
                return Unit.INSTANCE;
            case 14:
                state.setValue(false);
                return Unit.INSTANCE;
            case 15:
                state.setValue(true);
                return Unit.INSTANCE;
            case 16:
                state.setValue(false);
                return Unit.INSTANCE;
            case 17:
                state.setValue(false);
                return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    // Schedule.copy(power = power), which Java cannot call with its defaults.
    private static Schedule withPower(Schedule s, boolean power) {
        return s.copy(s.getId(), s.getName(), s.getEnabled(), s.getDays(), s.getHour(), s.getMinutes(), s.getDevices(), power, s.getMode(), s.getSetpoint(), s.getSpeed());
    }
}
