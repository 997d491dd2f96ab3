package com.solnora.climate

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.climate.ui3.AutomationViewModel
import app.climate.ui3.ProviderFactory
import app.climate.ui3.SystemSettingsAction
import app.climate.ui3.authContent
import app.theme.DynamicTheme
import screens.UpdateDialog
import updater.UpdateManager

/** MainActivity's root: the app theme as the settings ask, around the sign-in / home content and the update offer. */
@Composable
fun proof(activity: MainActivity) {
    val vm: AutomationViewModel = viewModel(activity)
    val settings by vm.settings.collectAsStateWithLifecycle()
    val update by UpdateManager.state.collectAsStateWithLifecycle()
    DynamicTheme.DynamicThemeContent(settings.theme, settings.dynamicColor) {
        // The root's surface paints the theme's background under every page.
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            authContent(vm)
        }
        // Update downloads (4), Cancel stops the download (20), Later snoozes this version (5).
        update.dialog?.let { offer ->
            UpdateDialog(offer, update.installedName, update.download, SystemSettingsAction(activity, 4), { ProviderFactory(20)() }, SystemSettingsAction(activity, 5))
        }
    }
}
