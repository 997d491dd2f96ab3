package core

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.climateApp
import com.solnora.climate.auto.Automation
import kotlinx.coroutines.launch

/** MainActivity's view model: the app-shortcut actions, run through the app's Automation. */
class MainViewModel(app: Application) : AndroidViewModel(app) {
    val device: Automation = app.climateApp().automation

    /** The boost length the app shortcut starts, in minutes. */
    val boost120 = 120

    suspend fun usePreset(id: String) {
        device.applyPreset(id)
    }

    suspend fun boostOn(minutes: Int) {
        device.startBoost(minutes)
    }

    fun perform(block: suspend () -> Unit) {
        viewModelScope.launch { block() }
    }
}
