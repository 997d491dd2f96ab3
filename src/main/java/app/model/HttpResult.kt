/*
 * Pairs an integer response code with the response body held as a String.
 */
package app.model

data class HttpResult(val code: Int, val body: String)
