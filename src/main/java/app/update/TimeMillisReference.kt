package app.update

/** Reference to the system clock. */
object TimeMillisReference {
    /**
     * Milliseconds since the Unix epoch, the unit shouldOffer and timeAgo expect.
     */
    val instance: () -> Long = System::currentTimeMillis
}
