package app.theme

/** The app's light/dark choice: follow the system, or always light, or always dark. */
enum class ThemeMode { SYSTEM, LIGHT, DARK }
