/*
 * Captures all arguments of UiUtils.LouverControl so the control can be handed around as a
 * two-argument callable. Each invoke forwards them in constructor order, with the first argument
 * as the Z.I_2 and a flag value derived from 7.
 */
package app.climate.ui4;

import J5.Function1;
import J5.Function2;
import app.climate.ui2.UiUtils;
import v5.Unit;

public final class LabeledChoiceContent implements Function2 {
    public final String label;
    public final int index;
    public final Integer value;
    public final boolean checked;
    public final boolean expanded;
    public final boolean selected;
    public final Function1 onSelect;

    public LabeledChoiceContent(String label, int index, Integer value, boolean checked, boolean expanded, boolean selected, Function1 onSelect, int i) {
        this.label = label;
        this.index = index;
        this.value = value;
        this.checked = checked;
        this.expanded = expanded;
        this.selected = selected;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Z.I_2 composer = (Z.I_2) obj;
        int flags = Z.q_2.F(7);
        // onSelect is passed through unchanged; this class never calls it.
        UiUtils.LouverControl(label, index, value, checked, expanded, selected,
                onSelect, composer, flags);
        return Unit.INSTANCE;
    }
}
