/*
 * Builds one row of content: a status icon, the estimate's label and, when onClick is non-null, a
 * help-outline icon. invoke casts its first argument to the composer and skips all work when the
 * low two bits of changedArg equal 2 and composer.B() returns true. Otherwise it sets up the row
 * through the composer and draws this.icon tinted with color, with an extra w0.A_2.s layer while
 * the estimate is running and not paused. It then draws the label in textColor, using a style read
 * from the theme local. The help icon's vector is built on first need and kept in the static field
 * a.a_2.d, so every instance shares it.
 */
package app.climate.ui4;

import T.o4;
import app.model.LoadStatus;
import app.model.RunEstimate;

public final class BlowingHelpContent implements J5.e_2 {
   public final D0.g_2 icon;
   public final RunEstimate state;
   /**
    * Read only as the layer value for the status icon while the estimate is running and not
    * paused.
    */
   public final float strokeWidth;
   public final long color;
   public final long textColor;
   /**
    * Only its nullness is read here: non-null adds the spacer and the help icon after the label.
    */
   public final J5.a_2 onClick;

   public BlowingHelpContent(D0.g_2 icon, RunEstimate state, float strokeWidth, long color, long textColor, J5.a_2 onClick) {
      this.icon = icon;
      this.state = state;
      this.strokeWidth = strokeWidth;
      this.color = color;
      this.textColor = textColor;
      this.onClick = onClick;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Z.I_2 composer = (Z.I_2) composerArg;
      // For changedArg 2, (2 & 3) == 2, so if composer.B() is also true the row is not rebuilt and
      // composer.S() runs instead; for 0 or 3 the else branch always runs.
      if ((((Number) changedArg).intValue() & 3) == 2 && composer.B()) {
         composer.S();
      } else {
         p0.n_2 modifier = p0.n_2.a;
         // The row's modifier takes 14 and 8 from v.c_2.y; the icon and spacers below start again
         // from the bare modifier.
         p0.q_2 rowModifier = v.c_2.y(modifier, 14, 8);
         p0.h_2 alignment = p0.b_2.t;
         v.t0_2 measurePolicy = v.s0_2.a(v.j_2.a, alignment, composer, 48);
         // The composer's T value is folded to an int with Long.hashCode and later boxed and
         // handed to Z.q_2.D under Q0.f_2.g.
         int compositeKeyHash = Long.hashCode(composer.T);
         Z.o0_2 localMap = composer.m();
         p0.q_2 materializedModifier = p0.a_2.c(composer, rowModifier);
         Q0.g_2.l.getClass();
         Q0.e_2 nodeFactory = Q0.f_2.b;
         composer.d0();
         if (composer.S) {
            composer.l(nodeFactory);
         } else {
            composer.n0();
         }

         // measurePolicy, localMap, keyHash and materializedModifier each go to Z.q_2.D with their
         // own Q0.f_2 field as the first argument, and Z.q_2.z with Q0.f_2.h sits between the key
         // hash and the modifier.
         Z.q_2.D(Q0.f_2.f, composer, measurePolicy);
         Z.q_2.D(Q0.f_2.e, composer, localMap);
         Integer keyHash = compositeKeyHash;
         Z.q_2.D(Q0.f_2.g, composer, keyHash);
         Z.q_2.z(composer, Q0.f_2.h);
         Z.q_2.D(Q0.f_2.d, composer, materializedModifier);
         // Icon size 18; any running-state layer wraps this modifier, not the row's.
         p0.q_2 iconModifier = v.x0_2.h(modifier, 18);
         RunEstimate estimate = this.state;
         float layerValue;
         // Example: status RUNNING with paused false gives strokeWidth, RUNNING with paused true
         // gives 0, and any other status gives 0.
         if (estimate.status == LoadStatus.RUNNING && !estimate.paused) {
            layerValue = this.strokeWidth;
         } else {
            layerValue = 0.0F;
         }

         // A zero layerValue keeps iconModifier as it is; a nonzero value goes to w0.A_2.s as its
         // fifth argument, with the other position arguments 0.
         p0.q_2 layeredModifier = layerValue != 0.0F
               ? w0.A_2.s(iconModifier, 0.0F, 0.0F, 0.0F, 0.0F, layerValue, null, false, 524031)
               : iconModifier;
         T.w1_2.a(this.icon, null, layeredModifier, this.color, composer, 48, 0);
         // A gap of 6 between the icon and the label.
         v.c_2.h(composer, v.x0_2.l(modifier, 6));
         composer.Z(-248724824);
         Z.Z0_2 themeLocal = T.S1_2.b;
         // The label style is field m of the theme object's b; the same themeLocal later supplies
         // the help icon's tint.
         b1.P_2 textStyle = ((T.O1_2) composer.k(themeLocal)).b.m;
         composer.q(false);
         o4.b(estimate.label, null, this.textColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 131066);
         composer.Z(-248723345);
         if (this.onClick != null) {
            // A gap of 4 separates the label from the help icon.
            v.c_2.h(composer, v.x0_2.l(modifier, 4));
            D0.g_2 helpIcon = a.a_2.d;
            // Build the help-outline icon once and cache it.
            if (helpIcon == null) {
               // The vector is named Rounded.HelpOutline with a 24 by 24 size and viewport; the
               // path coordinates below are fixed drawing data, not derived from any field.
               D0.f_2 builder = new D0.f_2("Rounded.HelpOutline", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
               int defaultFill = D0.L_2.a;
               w0.T_2 fill = new w0.T_2(w0.t_2.b);
               D0.h_2 path = D0.I_2.e(12.0F, 2.0F);
               path.c(6.48F, 2.0F, 2.0F, 6.48F, 2.0F, 12.0F);
               path.k(4.48F, 10.0F, 10.0F, 10.0F);
               path.k(10.0F, -4.48F, 10.0F, -10.0F);
               path.j(17.52F, 2.0F, 12.0F, 2.0F);
               path.b();
               path.i(12.0F, 20.0F);
               path.d(-4.41F, 0.0F, -8.0F, -3.59F, -8.0F, -8.0F);
               path.k(3.59F, -8.0F, 8.0F, -8.0F);
               path.k(8.0F, 3.59F, 8.0F, 8.0F);
               path.k(-3.59F, 8.0F, -8.0F, 8.0F);
               path.b();
               path.i(11.0F, 16.0F);
               path.f(2.0F);
               path.m(2.0F);
               path.f(-2.0F);
               path.b();
               path.i(12.61F, 6.04F);
               path.d(-2.06F, -0.3F, -3.88F, 0.97F, -4.43F, 2.79F);
               path.d(-0.18F, 0.58F, 0.26F, 1.17F, 0.87F, 1.17F);
               path.f(0.2F);
               path.d(0.41F, 0.0F, 0.74F, -0.29F, 0.88F, -0.67F);
               path.d(0.32F, -0.89F, 1.27F, -1.5F, 2.3F, -1.28F);
               path.d(0.95F, 0.2F, 1.65F, 1.13F, 1.57F, 2.1F);
               path.d(-0.1F, 1.34F, -1.62F, 1.63F, -2.45F, 2.88F);
               path.d(0.0F, 0.01F, -0.01F, 0.01F, -0.01F, 0.02F);
               path.d(-0.01F, 0.02F, -0.02F, 0.03F, -0.03F, 0.05F);
               path.d(-0.09F, 0.15F, -0.18F, 0.32F, -0.25F, 0.5F);
               path.d(-0.01F, 0.03F, -0.03F, 0.05F, -0.04F, 0.08F);
               path.d(-0.01F, 0.02F, -0.01F, 0.04F, -0.02F, 0.07F);
               path.d(-0.12F, 0.34F, -0.2F, 0.75F, -0.2F, 1.25F);
               path.f(2.0F);
               path.d(0.0F, -0.42F, 0.11F, -0.77F, 0.28F, -1.07F);
               path.d(0.02F, -0.03F, 0.03F, -0.06F, 0.05F, -0.09F);
               path.d(0.08F, -0.14F, 0.18F, -0.27F, 0.28F, -0.39F);
               path.d(0.01F, -0.01F, 0.02F, -0.03F, 0.03F, -0.04F);
               path.d(0.1F, -0.12F, 0.21F, -0.23F, 0.33F, -0.34F);
               path.d(0.96F, -0.91F, 2.26F, -1.65F, 1.99F, -3.56F);
               path.d(-0.24F, -1.74F, -1.61F, -3.21F, -3.35F, -3.47F);
               path.b();
               // The finished path.b list is added with the solid fill before builder.b() produces
               // the icon.
               D0.f_2.a(builder, path.b, fill, 14336);
               helpIcon = builder.b();
               a.a_2.d = helpIcon;
            }

            // The help icon carries the content description "Is it blowing?" and size 15, and its
            // tint is field s of the theme's a object rather than this.color.
            T.w1_2.a(helpIcon, "Is it blowing?", v.x0_2.h(modifier, 15), ((T.O1_2) composer.k(themeLocal)).a.s, composer, 432, 0);
         }

         composer.q(false);
         composer.q(true);
      }

      // The same value is returned whether the body was skipped or built.
      return v5.A_2.a;
   }
}
