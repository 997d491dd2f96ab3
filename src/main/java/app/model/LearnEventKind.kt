package app.model

/** What an answer in learning mode replies to: a detected start, a detected stop, or an answer given in the app. */
enum class LearnEventKind { START, STOP, MANUAL }
