/*
 * Runs the transport's maintainConnection as one suspend call and returns when it does.
 */
package app.model

class ReconnectTask(private val client: PollingTransport) {
    suspend fun run(): Unit = client.maintainConnection()
}
