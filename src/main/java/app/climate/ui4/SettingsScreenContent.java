/*
 * Holds every value argument of SettingRow.SettingsScreen in final fields and, on invoke, calls
 * SettingsScreen with them unchanged, adding the given composer and flags from Z.q_2.F(385).
 */
package app.climate.ui4;

import app.learn.LearnProgress;
import app.model.AppSettings;
import app.timestamp.SettingRow;
import app.update.UiState;

public final class SettingsScreenContent implements J5.e_2 {

   public final AppSettings model;
   public final String title;
   public final J5.c_2 onBack;
   public final J5.c_2 onSave;
   public final J5.c_2 onCancel;
   public final J5.c_2 onDelete;
   public final J5.a_2 onReset;
   public final LearnProgress snackbar;
   public final J5.c_2 onOpen;
   public final J5.a_2 onClose;
   public final PaneState paneState;
   public final FilterSelection style;
   public final o.M0 settings;
   public final UiState theme;
   public final J5.a_2 onRetry;
   public final J5.c_2 onSelect;
   public final J5.a_2 onDismissAction;
   public final ScreenStyle support;
   public final J5.c_2 onConfirm;
   public final float scale;

   /**
    * The trailing flags parameter is not stored; the flags used on invoke are fixed.
    */
   public SettingsScreenContent(AppSettings model, String title, J5.c_2 onBack, J5.c_2 onSave, J5.c_2 onCancel, J5.c_2 onDelete, J5.a_2 onReset, LearnProgress snackbar,
                                J5.c_2 onOpen, J5.a_2 onClose, PaneState paneState, FilterSelection style, o.M0 settings, UiState theme, J5.a_2 onRetry,
                                J5.c_2 onSelect, J5.a_2 onDismissAction, ScreenStyle support, J5.c_2 onConfirm, float scale, int flags) {
      this.model = model;
      this.title = title;
      this.onBack = onBack;
      this.onSave = onSave;
      this.onCancel = onCancel;
      this.onDelete = onDelete;
      this.onReset = onReset;
      this.snackbar = snackbar;
      this.onOpen = onOpen;
      this.onClose = onClose;
      this.paneState = paneState;
      this.style = style;
      this.settings = settings;
      this.theme = theme;
      this.onRetry = onRetry;
      this.onSelect = onSelect;
      this.onDismissAction = onDismissAction;
      this.support = support;
      this.onConfirm = onConfirm;
      this.scale = scale;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Z.I_2 composer = (Z.I_2) composerArg;
      ((Integer) changedArg).getClass();
      // The flags are Z.q_2.F(385) on every call; changedArg adds nothing beyond its Integer cast,
      // which throws ClassCastException for another type.
      int changed = Z.q_2.F(385);
      PaneState paneState = this.paneState;
      FilterSelection style = this.style;
      J5.c_2 onConfirm = this.onConfirm;
      float scale = this.scale;
      // The unqualified names resolve to this object's fields. The order must match
      // SettingsScreen's parameters exactly, because many arguments share the types J5.c_2 and
      // J5.a_2, and swapping two of them would still compile but wire the wrong callback. For
      // example, exchanging onSave and onCancel would run the cancel action on save.
      SettingRow.SettingsScreen(model, title, onBack, onSave, onCancel, onDelete, onReset, snackbar, onOpen, onClose, paneState, style, settings, theme, onRetry, onSelect, onDismissAction, support, onConfirm, scale, composer, changed);
      return v5.A_2.a;
   }
}
