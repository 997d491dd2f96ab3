/*
 * A ConnectionState variant that carries one reason string as its data.
 */
package app.model

data class Failed(val reason: String) : ConnectionState
