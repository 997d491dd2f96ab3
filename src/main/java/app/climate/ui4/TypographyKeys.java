package app.climate.ui4;

// Composable lambdas for the blowing/idle buttons and the schedule labels, each with its own group key.
public abstract class TypographyKeys {

	/**
	 * These are static and final, so each holder is created once at class initialization and then
	 * shared.
	 */
	public static final j0.d_2 typeA =
	        new j0.d_2(ButtonContent2.BlowingButton, false, -251745817);

	public static final j0.d_2 typeB =
	        new j0.d_2(ButtonContent2.IdleButton, false, -1199797783);

	public static final j0.d_2 typeC =
	        new j0.d_2(TextLabels.iconSchedule, false, 162951448);

	public static final j0.d_2 typeD =
	        new j0.d_2(TextLabels.labelBlowingQuestion, false, -311074535);
}
