package app.model

/** A sensor reading, as [ClimateState.sensors] holds them by key. */
class SensorState
