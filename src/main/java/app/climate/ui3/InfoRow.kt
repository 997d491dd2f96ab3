package app.climate.ui3

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import app.climate.ui4.SettingInfoRow

/** One information row of a settings card: icon, title and subtitle. */
@Composable
fun row(icon: ImageVector, title: String, subtitle: String) = SettingInfoRow(icon, title, subtitle)
