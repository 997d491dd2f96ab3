package app.model

/** Engine.IO handshake: session id and ping timing. */
data class Handshake(val sid: String, val pingInterval: Long, val pingTimeout: Long)
