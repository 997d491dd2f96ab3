package app.model

/** An access [token] together with its [refreshToken]. */
data class TokenPair(val token: String, val refreshToken: String) {
    override fun toString(): String = "Tokens(token=$token, refreshToken=$refreshToken)"
}
