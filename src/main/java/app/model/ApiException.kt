package app.model

/** A failure carrying a numeric code and optional details. */
open class ApiException(message: String, val code: Int = 0, val details: String? = null) : Exception(message)
