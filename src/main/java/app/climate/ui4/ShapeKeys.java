package app.climate.ui4;

// Composable lambda holder with its own group key.
public abstract class ShapeKeys {

	/**
	 * This is static and final, so it is built once at class initialization and shared.
	 */
	public static final j0.d_2 shapeA = new j0.d_2(TextLabels.shapeLabel, false, 949274083);
}
