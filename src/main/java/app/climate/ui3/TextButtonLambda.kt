package app.climate.ui3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Content of the "Continue" text button. */
val continueButtonContent: @Composable RowScope.() -> Unit = { Text("Continue") }

/** Content of the "Not now" text button. */
val notNowButtonContent: @Composable RowScope.() -> Unit = { Text("Not now") }
