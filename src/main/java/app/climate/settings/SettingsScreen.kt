/*
 * Builds the settings tab as one scrolling column of titled cards, each wrapped by SectionCard.
 * SettingsScreen keeps two remembered flags, boostDialog and remindMenu, and passes both to
 * BoostSettingsScreen. After the column it reads boostDialog to decide whether to show
 * BoostDurationDialog, and both of that dialog's callbacks set the flag back to false. The
 * Automation card appears only when autoState.show is true, and the App updates card only when
 * update is non-null. Every other change is passed up through the callback parameters.
 */
package app.climate.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.Sync
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.climate.ui4.AlertsRow
import app.climate.ui4.AppearanceSection
import app.climate.ui4.AutoSettingsActions
import app.climate.ui4.AutoSettingsState
import app.climate.ui4.BoostDurationDialog
import app.climate.ui4.BoostSettingsScreen
import app.climate.ui4.ButtonContent4
import app.climate.ui4.DisplaySection
import app.climate.ui4.SettingSwitchRow
import app.climate.ui4.SyncStatusRow
import app.model.AppSettings
import app.theme.ThemeMode
import app.update.TimeMillisReference
import app.update.Ui
import app.update.UpdateStatus
import app.update.timeAgo

/** A titled card of the settings screen. */
@Composable
fun SectionCard(title: String?, content: @Composable ColumnScope.() -> Unit) {
    // The title is optional. With null, only the surface is drawn, with no label above it, as the
    // sync card below does.
    Column(Modifier.fillMaxWidth()) {
        if (title != null) {
            Text(
                title,
                modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelLarge,
            )
        }
        // The large shape and surfaceContainer colour set the card apart from the background. The
        // caller's content runs inside the padded inner Column, so it gets that Column's
        // ColumnScope.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.large,
            color = MaterialTheme.colorScheme.surfaceContainer,
        ) {
            Column(Modifier.padding(horizontal = 16.dp, vertical = 10.dp), content = content)
        }
    }
}

/**
 * The settings tab: appearance and display, alerts, automation (Boost length, leave reminder,
 * filter, exact timing), learning, sync, app updates, about, and sign out.
 *
 * [unitLabel] is the temperature unit the unit reports; [learnSummary] is the learning progress
 * text; [update] is the in-app update state, with [onCheckUpdate], [onUpdateNotify] and
 * [onWhatsNew] its actions.
 */
@Composable
fun SettingsScreen(
    settings: AppSettings,
    unitLabel: String,
    onTheme: (ThemeMode) -> Unit,
    onDynamic: (Boolean) -> Unit,
    onKeepAwake: (Boolean) -> Unit,
    onAlerts: (Boolean) -> Unit,
    onSignOut: () -> Unit,
    learnSummary: String,
    onLearning: (Boolean) -> Unit,
    onResetLearning: () -> Unit,
    autoState: AutoSettingsState,
    autoActions: AutoSettingsActions,
    update: Ui?,
    onCheckUpdate: () -> Unit,
    onUpdateNotify: (Boolean) -> Unit,
    onWhatsNew: () -> Unit,
    sync: SyncStatusRow,
    onSync: (Boolean) -> Unit,
    contentPadding: Dp,
) {
    // Remembered so the open state survives recomposition. It is set to false again only by the
    // dialog's dismiss and confirm callbacks at the end of this function.
    val boostDialog = remember { mutableStateOf(false) }
    // Only passed through to BoostSettingsScreen, together with boostDialog. Nothing in this
    // function reads it.
    val remindMenu = remember { mutableStateOf(false) }
    val typography = MaterialTheme.typography
    val colors = MaterialTheme.colorScheme
    // The outer column fills the screen, scrolls and sits below the status bar. It centres its
    // single child, so on wide screens the capped inner column stays in the middle.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .statusBarsPadding()
            .padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Content is capped at 640dp wide. It fills the whole width when the screen is narrower
        // than that.
        Column(Modifier.widthIn(max = 640.dp).fillMaxWidth()) {
            Spacer(Modifier.height(16.dp))
            Text("Settings", style = typography.headlineMedium)
            Spacer(Modifier.height(20.dp))
            SectionCard("Appearance") {
                AppearanceSection(settings, onTheme, onDynamic)
                DisplaySection(unitLabel, settings, onKeepAwake)
            }
            Spacer(Modifier.height(18.dp))
            SectionCard("Alerts") { AlertsRow(settings, onAlerts) }
            // The spacer sits inside the condition, so a hidden Automation card leaves no extra
            // gap.
            if (autoState.show) {
                Spacer(Modifier.height(18.dp))
                SectionCard("Automation") { BoostSettingsScreen(autoActions, autoState, boostDialog, remindMenu) }
            }
            Spacer(Modifier.height(18.dp))
            SectionCard("Learning") {
                SettingSwitchRow(Icons.Rounded.School, "Learning mode", learnSummary, settings.learning, onLearning)
                TextButton(onClick = onResetLearning, modifier = Modifier.padding(start = 30.dp)) {
                    ButtonContent4.reset(this)
                }
            }
            Spacer(Modifier.height(18.dp))
            SectionCard(null) {
                SettingSwitchRow(
                    Icons.Rounded.Sync,
                    "Sync across devices",
                    "Filter hours and Learning, shared by your phones on this Daikin account \u00b7 " + sync.text,
                    sync.enabled,
                    onSync,
                )
            }
            // With no update state, the whole App updates card, spacer included, is left out.
            if (update != null) {
                Spacer(Modifier.height(18.dp))
                SectionCard("App updates") {
                    SettingSwitchRow(
                        Icons.Rounded.Notifications,
                        "App updates",
                        "When a new version of Climate is available",
                        update.notifyOn,
                        onUpdateNotify,
                    )
                    // The when covers every status case. Unknown maps to null, and listOfNotNull
                    // below drops it, so the line shows no status part.
                    val status = when (val s = update.status) {
                        UpdateStatus.Unknown -> null
                        UpdateStatus.UpToDate -> "Up to date"
                        UpdateStatus.CheckFailed -> "Check failed"
                        is UpdateStatus.UpdateAvailable -> "Climate " + s.manifest.versionName + " is ready"
                    }
                    // A lastCheckedAt of 0 or less counts as never checked, so no "checked …" part
                    // is added.
                    val checked = if (update.lastCheckedAt > 0L) {
                        "checked " + timeAgo(TimeMillisReference.instance(), update.lastCheckedAt)
                    } else {
                        null
                    }
                    // Parts are joined with a middle dot, and null parts are skipped. For example,
                    // installedName "2.1", UpToDate and no check time give "Version 2.1 · Up to
                    // date".
                    Text(
                        listOfNotNull("Version " + update.installedName, status, checked).joinToString(" \u00b7 "),
                        modifier = Modifier.padding(start = 38.dp),
                        color = colors.onSurfaceVariant,
                        style = typography.bodySmall,
                    )
                    Row(Modifier.padding(start = 30.dp)) {
                        // The button is disabled while a check is running, and its label switches
                        // to "Checking…". Repeated taps therefore can't start another check
                        // through this button until checking turns false.
                        TextButton(onClick = onCheckUpdate, enabled = !update.checking) {
                            Text(if (update.checking) "Checking\u2026" else "Check for updates")
                        }
                        TextButton(onClick = onWhatsNew) { Text("What's new") }
                    }
                }
            }
            Spacer(Modifier.height(18.dp))
            // ButtonContent4(-1) is called with the card's ColumnScope as its receiver.
            SectionCard("About") { ButtonContent4(-1)(this) }
            Spacer(Modifier.height(18.dp))
            OutlinedButton(onClick = onSignOut, modifier = Modifier.fillMaxWidth()) {
                ButtonContent4.signOutWithIcon(this)
            }
            // Leaves contentPadding of empty space after the sign-out button at the end of the
            // scroll.
            Spacer(Modifier.height(contentPadding))
        }
    }
    // The dialog is placed outside the scrolling column, so it does not scroll with the content.
    // It is shown for as long as boostDialog is true.
    if (boostDialog.value) {
        BoostDurationDialog(
            autoState.boostMinutes,
            "Set",
            { boostDialog.value = false },
            {
                // The chosen minutes go to onBoostMinutes first, and only then is the dialog
                // closed.
                autoActions.onBoostMinutes(it)
                boostDialog.value = false
            },
            canScheduleExact = autoState.canExact,
            onAlarmSettings = autoActions.onExactTiming,
        )
    }
}
