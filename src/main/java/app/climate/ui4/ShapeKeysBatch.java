/*
 * Builds four holders at class load, three around TextLabels lambdas and one around the now
 * button, each with false and a different integer key.
 */
package app.climate.ui4;

// Composable lambda holders, each with its own group key.
public abstract class ShapeKeysBatch {

	public static final j0.d_2 shapeB =
	        new j0.d_2(TextLabels.shapeBatchFirstLabel, false, -1731089210);

	public static final j0.d_2 shapeC =
	        new j0.d_2(TextLabels.shapeBatchSecondLabel, false, -1956323983);

	public static final j0.d_2 shapeE =
	        new j0.d_2(TextLabels.shapeBatchThirdLabel, false, 895624162);

	public static final j0.d_2 shapeD =
	        new j0.d_2(ButtonContent2.NowButton, false, 899067913);
}
