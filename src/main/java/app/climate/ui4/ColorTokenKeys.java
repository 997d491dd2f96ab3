/*
 * Builds one j0.d_2 at class initialisation for each label or button lambda taken from TextLabels
 * and ButtonContent2. Every holder gets false as its second argument and an integer third argument
 * that differs from every other field in this class.
 */
package app.climate.ui4;

// Composable lambdas for the auto-settings labels and buttons, each with its own group key.
public abstract class ColorTokenKeys {

	public static final j0.d_2 tokenA = new j0.d_2(TextLabels.labelEditPresets, false, 10540584);

	/**
	 * tokenB, tokenH and tokenL wrap the three different back labels from TextLabels.
	 */
	public static final j0.d_2 tokenB =
	        new j0.d_2(TextLabels.labelBack, false, -167448184);

	public static final j0.d_2 tokenC =
	        new j0.d_2(ButtonContent2.SaveButton, false, 2038182810);

	public static final j0.d_2 tokenD =
	        new j0.d_2(ButtonContent2.SavePresetsButton, false, 2089404893);

	/**
	 * tokenE and tokenF wrap the lower and higher labels as a matching pair.
	 */
	public static final j0.d_2 tokenE =
	        new j0.d_2(TextLabels.labelLower, false, -1928472525);

	public static final j0.d_2 tokenF =
	        new j0.d_2(TextLabels.labelHigher, false, -1618404054);

	public static final j0.d_2 tokenG =
	        new j0.d_2(TextLabels.labelOutdoorRules, false, 902097127);

	public static final j0.d_2 tokenH =
	        new j0.d_2(TextLabels.labelBackFromRules, false, -2125231033);

	public static final j0.d_2 tokenI =
	        new j0.d_2(TextLabels.labelNewRule, false, -248944035);

	public static final j0.d_2 tokenJ =
	        new j0.d_2(TextLabels.labelEmptyTitle, false, 1914358174);

	public static final j0.d_2 tokenK =
	        new j0.d_2(ButtonContent2.SetButton, false, -1821290942);

	public static final j0.d_2 tokenL =
	        new j0.d_2(TextLabels.labelBackFromPresets, false, -826577778);

	public static final j0.d_2 tokenM =
	        new j0.d_2(TextLabels.labelDeleteRule, false, 313698780);

	/**
	 * tokenN and tokenO wrap the above and below labels.
	 */
	public static final j0.d_2 tokenN =
	        new j0.d_2(TextLabels.labelAbove, false, -1877941118);

	public static final j0.d_2 tokenO =
	        new j0.d_2(TextLabels.labelBelow, false, -1182780615);

	/**
	 * Wraps an icon lambda rather than a text label, as tokenR does.
	 */
	public static final j0.d_2 tokenP =
	        new j0.d_2(TextLabels.iconAppBar, false, -861492404);

	/**
	 * tokenQ and tokenS wrap the cool and heat labels, and tokenT holds the don't-change label.
	 */
	public static final j0.d_2 tokenQ =
	        new j0.d_2(TextLabels.labelCool, false, -2046567573);

	public static final j0.d_2 tokenR =
	        new j0.d_2(TextLabels.iconBack, false, 973648899);

	public static final j0.d_2 tokenS =
	        new j0.d_2(TextLabels.labelHeat, false, 282744930);

	public static final j0.d_2 tokenT =
	        new j0.d_2(TextLabels.labelDontChange, false, 911707568);

	public static final j0.d_2 tokenU =
	        new j0.d_2(ButtonContent2.SaveRuleButton, false, 1112412119);

	/**
	 * tokenV and tokenW wrap the OK and cancel buttons from ButtonContent2.
	 */
	public static final j0.d_2 tokenV =
	        new j0.d_2(ButtonContent2.OkButton, false, 1344664211);

	public static final j0.d_2 tokenW =
	        new j0.d_2(ButtonContent2.CancelButton, false, -1426540463);

	public static final j0.d_2 tokenX =
	        new j0.d_2(ButtonContent2.DoneFilterCleanedButton, false, 1791033526);

	public static final j0.d_2 tokenY =
	        new j0.d_2(ButtonContent2.AllowButton, false, 1361066444);
}
