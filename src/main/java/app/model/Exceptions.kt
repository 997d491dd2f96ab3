package app.model

import java.io.IOException
import java.util.concurrent.CancellationException

/** The cloud refused the session and no saved credentials could renew it. */
class UnauthorizedException : Exception("Sign in again")

/** An Engine.IO transport failure, with the HTTP status when there was one. */
class EngineIoException(message: String, val statusCode: Int = 0) : IOException(message)

/** The server answered 400 or closed: the session is gone. */
class BadRequestException(message: String) : IOException(message)

/** Cancels the running poll session so the transport re-handshakes for a fresh full state. */
class ResyncException(message: String) : CancellationException(message)
