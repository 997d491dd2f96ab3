package app.model

/** The unit's operating modes under their cloud codes (key `mode`), in the order the code switches on them. */
enum class HvacMode(@JvmField val value: Int, @JvmField val label: String) {
    AUTO(1, "Auto"),
    COOL(2, "Cool"),
    HEAT(3, "Heat"),
    FAN(4, "Fan"),
    DRY(5, "Dry");

    /** The device key holding this mode's setpoint; fan and dry have none (schedules send them no temp). */
    fun setpointKey(): String? = when (this) {
        AUTO -> "setpoint_air_auto"
        COOL -> "setpoint_air_cool"
        HEAT -> "setpoint_air_heat"
        FAN, DRY -> null
    }

    companion object {
        /** Looks modes up by code. */
        @JvmField val binder: EntityBinder = EntityBinder
    }
}
