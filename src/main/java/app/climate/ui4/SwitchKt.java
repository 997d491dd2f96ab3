/*
 * Resolves the arguments of a checked/unchecked control and hands them to j4_2.a. It first derives
 * per-parameter bits from changed and defaults, then fills defaults: enabled becomes true, and
 * colors becomes a sixteen-color set built from theme values when none is given. Thumb content is
 * set only when checked. After the body, it stores a SwitchRecomposeWrapper on the scope from
 * composer.s(), when that is non-null, so AppSwitch can be called again with the same arguments.
 */
package app.climate.ui4;

import T.g4_2;
import T.h4_2;
import T.j4_2;
import app.climate.ui3.ProviderFactory;

public abstract class SwitchKt {
   public static final v5.p_2 provider = w5.A_2.n(new ProviderFactory(14));

   public static final void AppSwitch(boolean checked, J5.c_2 onCheckedChange, p0.n_2 modifier, boolean enabled, g4_2 colors, Z.I_2 composer, int changed, int defaults) {
      long unspecifiedColor = 0L;
      composer.b0(-1928288498);
      int dirty;
      // Each parameter owns a three-bit slot in changed: checked 0x6, onCheckedChange 0x30,
      // modifier 0x180, enabled 0xc00, colors 0x6000. A zero slot means the caller supplied no
      // bits, so a composer call picks between the two values for that slot.
      if ((changed & 6) == 0) {
         dirty = (composer.h(checked) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }

      if ((changed & 0x30) == 0) {
         dirty |= composer.i(onCheckedChange) ? 32 : 16;
      }

      // The modifier parameter is always treated as defaulted.
      int dirtyAll = dirty | 0x180;
      // Bit 8 of defaults marks enabled as defaulted; 0xd80 is the modifier's 0x180 plus the full
      // enabled slot 0xc00.
      int enabledDefaulted = defaults & 8;
      if (enabledDefaulted != 0) {
         dirtyAll = dirty | 0xd80;
      } else if ((changed & 0xc00) == 0) {
         dirtyAll |= composer.h(enabled) ? 2048 : 1024;
      }

      // Bit 0x10 of defaults marks colors as defaulted. givenColors still starts as colors on
      // every path and is cleared only on the non-skipped path below.
      int colorsDefaulted = defaults & 0x10;
      g4_2 givenColors;
      if (colorsDefaulted != 0) {
         dirtyAll |= 0x6000;
         givenColors = colors;
      } else if ((changed & 0x6000) == 0) {
         givenColors = colors;
         dirtyAll |= composer.g(colors) ? 16384 : 8192;
      } else {
         givenColors = colors;
      }

      p0.n_2 usedModifier;
      // 9362 is 0x2492, so the test needs bits 0x2, 0x10, 0x80, 0x400 and 0x2000 set and 0x1
      // clear; on that path the caller's modifier is reused unchanged.
      if ((dirtyAll & 0x2493) == 9362 && composer.B()) {
         composer.S();
         usedModifier = modifier;
      } else {
         usedModifier = p0.n_2.a;
         if (enabledDefaulted != 0) {
            enabled = true;
         }

         j0.d_2 thumbContent = null;
         if (colorsDefaulted != 0) {
            givenColors = null;
         }

         // An unchecked control gets null thumb content.
         if (checked) {
            thumbContent = ClimateService.thumbContent;
         }

         composer.Z(-1954327965);
         g4_2 resolvedColors;
         // With no colors, the set is built from theme tokens, and every disabled color except
         // disabledCheckedBorder passes a w0.t_2.b result through w0.A_2.l with field p of the
         // theme's a object.
         if (givenColors == null) {
            float thumbSize = h4_2.a;
            long checkedIcon = ((T.O1_2) composer.k(T.S1_2.b)).a.a;
            // The constant 0xfff7 has bits 1, 2 and 4 set, so each of these three tests passes and
            // unspecifiedColor is not chosen.
            long checkedThumb = (0xfff7 & 1) != 0 ? T.I0_2.e(Y.h0_2.o, composer) : 0L;
            long checkedTrack = (0xfff7 & 2) != 0 ? T.I0_2.e(Y.h0_2.q, composer) : 0L;
            long checkedBorder = (0xfff7 & 4) != 0 ? w0.t_2.f : unspecifiedColor;
            long uncheckedThumb = T.I0_2.e(Y.h0_2.x, composer);
            long uncheckedTrack = T.I0_2.e(Y.h0_2.A, composer);
            long uncheckedBorder = T.I0_2.e(Y.h0_2.w, composer);
            long uncheckedIcon = T.I0_2.e(Y.h0_2.z, composer);
            long disabledCheckedThumbBase = T.I0_2.e(Y.h0_2.a, composer);
            long disabledCheckedThumbTinted = w0.t_2.b(Y.h0_2.b, disabledCheckedThumbBase);
            Z.Z0_2 themeLocal = T.S1_2.b;
            long disabledCheckedThumb = w0.A_2.l(disabledCheckedThumbTinted, ((T.O1_2) composer.k(themeLocal)).a.p);
            long disabledCheckedTrackBase = T.I0_2.e(Y.h0_2.e, composer);
            // One opacity is shared by the disabled checked track, disabled unchecked track and
            // disabled unchecked border.
            float disabledTrackOpacity = Y.h0_2.f;
            long disabledCheckedTrack = w0.A_2.l(w0.t_2.b(disabledTrackOpacity, disabledCheckedTrackBase), ((T.O1_2) composer.k(themeLocal)).a.p);
            long disabledCheckedBorder = w0.t_2.f;
            long disabledCheckedIconBase = T.I0_2.e(Y.h0_2.c, composer);
            long disabledCheckedIcon = w0.A_2.l(w0.t_2.b(Y.h0_2.d, disabledCheckedIconBase), ((T.O1_2) composer.k(themeLocal)).a.p);
            long disabledUncheckedThumbBase = T.I0_2.e(Y.h0_2.g, composer);
            long disabledUncheckedThumb = w0.A_2.l(w0.t_2.b(Y.h0_2.h, disabledUncheckedThumbBase), ((T.O1_2) composer.k(themeLocal)).a.p);
            long disabledUncheckedTrack = w0.A_2.l(w0.t_2.b(disabledTrackOpacity, T.I0_2.e(Y.h0_2.k, composer)), ((T.O1_2) composer.k(themeLocal)).a.p);
            long disabledUncheckedBorder = w0.A_2.l(w0.t_2.b(disabledTrackOpacity, T.I0_2.e(Y.h0_2.l, composer)), ((T.O1_2) composer.k(themeLocal)).a.p);
            long disabledUncheckedIconBase = T.I0_2.e(Y.h0_2.i, composer);
            long disabledUncheckedIcon = w0.A_2.l(w0.t_2.b(Y.h0_2.j, disabledUncheckedIconBase), ((T.O1_2) composer.k(themeLocal)).a.p);
            resolvedColors = new g4_2(checkedThumb, checkedTrack, checkedBorder, checkedIcon, uncheckedThumb, uncheckedTrack, uncheckedBorder, uncheckedIcon,
                  disabledCheckedThumb, disabledCheckedTrack, disabledCheckedBorder, disabledCheckedIcon, disabledUncheckedThumb, disabledUncheckedTrack,
                  disabledUncheckedBorder, disabledUncheckedIcon);
         } else {
            resolvedColors = givenColors;
         }

         composer.q(false);
         // The low 0x3fe keeps the checked, onCheckedChange and modifier slots, and the shift by 3
         // moves the enabled slot from 0xc00 up into 0xe000, one slot higher, matching
         // thumbContent taking the fourth argument position.
         j4_2.a(checked, onCheckedChange, usedModifier, thumbContent, enabled, resolvedColors, composer, dirtyAll & 0x3fe | dirtyAll << 3 & 0xe000);
      }

      // A null scope means nothing is stored. The wrapper gets the caller's original changed and
      // defaults, not dirtyAll, plus usedModifier and givenColors as resolved above.
      Z.t0_2 scope = composer.s();
      if (scope != null) {
         scope.d = new SwitchRecomposeWrapper(checked, onCheckedChange, usedModifier, enabled, givenColors, changed, defaults);
      }

   }
}
