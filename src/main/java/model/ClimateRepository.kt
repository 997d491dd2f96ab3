package model

/** The cloud link under the name the automation code gives it. */
typealias ClimateRepository = app.model.DeviceStateManager
