/*
 * Pairs an email and a password in one immutable value.
 */
package app.model

data class Credentials(val email: String, val password: String)
