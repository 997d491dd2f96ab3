package app.climate.ui4;

// Maps enum ordinals to the case indices of a switch over that enum.
public abstract class ClimateEnumSwitchMap {

	public static final int[] $SwitchMap$Z4$k1;

	static {
		// The array is sized to the enum's value count. Ordinals 2, 1 and 3 map to cases 1, 2 and
		// 3.
		int[] switchMap = new int[Z4.k1.values().length];
		try {
			Z4.g1_2 constant = Z4.k1.c;
			switchMap[2] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			Z4.g1_2 constant = Z4.k1.c;
			switchMap[1] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			Z4.g1_2 constant = Z4.k1.c;
			switchMap[3] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$Z4$k1 = switchMap;
	}
}
