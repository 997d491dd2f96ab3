package app.data

/** The cloud link under the name ClimateHelpers gives it. */
typealias ClimateRepository = app.model.DeviceStateManager
