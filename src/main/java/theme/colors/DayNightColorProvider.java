/*
 * Reads the night bits of the context's configuration uiMode on each call, so a configuration
 * change takes effect on the next lookup. Both colors take part in equality and hashing.
 */
package theme.colors;

import android.content.Context;

import util.HashUtils;
import w0.t_2;

/**
 * Color provider that picks one of two colors depending on day/night mode.
 */
public final class DayNightColorProvider implements j2.a_2 {
    public final long day;
    public final long night;

    public DayNightColorProvider(long day, long night) {
        this.day = day;
        this.night = night;
    }

    @Override
    public final long a(Context context) {
        // 48 = UI_MODE_NIGHT_MASK, 32 = UI_MODE_NIGHT_YES
        if ((context.getResources().getConfiguration().uiMode & 48) == 32) {
            // For example, uiMode 33 gives 33 & 48 = 32 and returns night, while 17 gives 16 and
            // falls through to day; undefined night bits (0) also yield day.
            return this.night;
        }
        return this.day;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("DayNightColorProvider(day=");
        HashUtils.appendValue(this.day, ", night=", builder);
        builder.append((Object) t_2.i(this.night));
        builder.append(')');
        return builder.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DayNightColorProvider)) {
            return false;
        }
        DayNightColorProvider dayNightColorProvider = (DayNightColorProvider) obj;
        if (t_2.c(this.day, dayNightColorProvider.day) && t_2.c(this.night, dayNightColorProvider.night)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = t_2.h;
        // The hash is night plus day times 31, each taken through Long.hashCode on the raw values.
        return Long.hashCode(this.night) + Long.hashCode(this.day) * 31;
    }
}
