/*
 * A suspend predicate that is true only for the ConnectedState connection state.
 */
package app.model

class FrameFilter : suspend (ConnectionState) -> Boolean by ({ it == ConnectedState })
