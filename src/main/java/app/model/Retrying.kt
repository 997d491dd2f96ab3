/*
 * A ConnectionState variant holding an attempt number, a reason string and inMs.
 */
package app.model

data class Retrying(val attempt: Int, val reason: String, val inMs: Long) : ConnectionState
