/*
 * Orders k_2 values by their a field, cast to Long and compared through b_2.f; a non-Long a throws
 * ClassCastException.
 */
package app.climate.ui5;

import java.util.Comparator;

import g1.b_2;
import v5.k_2;

public final class TimeComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return b_2.f((Long) ((k_2) obj).a, (Long) ((k_2) obj2).a);
    }
}
