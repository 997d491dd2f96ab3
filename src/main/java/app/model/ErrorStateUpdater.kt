/*
 * Wraps an exception and a variant into a state transform that sets the error text and clears one
 * progress field.
 */
package app.model

/** Maps a thrown [Exception] to a friendly, human-readable message for the UI. */
class ErrorStateUpdater(private val error: Exception, private val variant: Int) : (ClimateState) -> ClimateState {
  override fun invoke(state: ClimateState): ClimateState {
    // The two socket exceptions are IOException subclasses, so they must be matched before the
    // general IOException branch to keep their own messages.
    val msg = when (error) {
      is ApiException -> error.message ?: "Something went wrong"
      is java.net.UnknownHostException -> "No internet connection"
      is java.net.SocketTimeoutException -> "DKN Cloud is not responding"
      is java.io.IOException -> "Network problem: ${error.message ?: "connection lost"}"
      else -> error.message ?: error::class.java.simpleName
    }
    // Variant 0 stops loading, and any other value drops the in-flight sends instead.
    return when (variant) {
      0 -> state.copy(error = msg, loading = false)
      else -> state.copy(error = msg, pending = emptyMap())
    }
  }
}
