package app.model

/** Function returning the current wall-clock time in milliseconds. */
class CurrentTimeMillisFunction : () -> Long {
  override fun invoke(): Long = System.currentTimeMillis()

  companion object {
    // One shared instance is enough because the function holds no state.
    val CLOCK = CurrentTimeMillisFunction()
  }
}
