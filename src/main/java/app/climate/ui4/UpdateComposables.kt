package app.climate.ui4

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** The release notes of an update, one bullet each. */
@Composable
fun ChangeList(changes: List<String>) {
    Column {
        changes.forEach { Text(SelectorFunction(15)(it) as String, style = MaterialTheme.typography.bodyMedium) }
    }
}

/** Bytes as megabytes with one decimal, e.g. 1572864 gives "1.5". */
fun toMegabytes(bytes: Long): String = "%.1f".format(bytes / 1_048_576.0)
