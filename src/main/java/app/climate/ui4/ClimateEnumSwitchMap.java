package app.climate.ui4;

import com.solnora.climate.auto.FanLevel;

// Maps enum ordinals to the case indices of a switch over that enum.
public abstract class ClimateEnumSwitchMap {

	public static final int[] $SwitchMap$Z4$k1;

	static {
		// The array is sized to the enum's value count. Ordinals 2, 1 and 3 map to cases 1, 2 and
		// 3.
		int[] switchMap = new int[FanLevel.values().length];
		try {
			FanLevel.Companion constant = FanLevel.Companion;
			switchMap[2] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			FanLevel.Companion constant = FanLevel.Companion;
			switchMap[1] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			FanLevel.Companion constant = FanLevel.Companion;
			switchMap[3] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$Z4$k1 = switchMap;
	}
}
