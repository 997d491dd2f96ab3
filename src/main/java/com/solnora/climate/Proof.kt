package com.solnora.climate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.climate.ui3.AutomationViewModel
import app.climate.ui3.authContent
import app.theme.DynamicTheme

/** MainActivity's root: the app theme as the settings ask, around the sign-in / home content. */
@Composable
fun proof(activity: MainActivity) {
    val vm: AutomationViewModel = viewModel(activity)
    val settings by vm.settings.collectAsStateWithLifecycle()
    DynamicTheme.DynamicThemeContent(settings.theme, settings.dynamicColor) {
        authContent(vm)
    }
}
