package app.climate.ui4

import app.model.DeviceState

/** climateContent's ready check: the unit has reported its state. */
internal val DeviceState.isReady: Boolean
    get() = values.isNotEmpty()
