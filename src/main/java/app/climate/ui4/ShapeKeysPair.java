package app.climate.ui4;

// Composable lambda holders, each with its own group key.
public abstract class ShapeKeysPair {

	/**
	 * These are static and final, so they are built once when the class initializes.
	 */
	public static final j0.d_2 shapeA =
	        new j0.d_2(TextLabels.shapePairFirstLabel, false, 1507444131);

	public static final j0.d_2 shapeB =
	        new j0.d_2(TextLabels.shapePairSecondLabel, false, 1573251788);

}
