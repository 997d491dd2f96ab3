package app.climate.ui3

/** Whether each unit (by mac) was last estimated as blowing; null outside the conditioning modes. */
class BlowingState {
    val blowing = HashMap<String, Boolean?>()
}
