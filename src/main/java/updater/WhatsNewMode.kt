package updater

/** Whether the what's-new dialog is due on this launch. */
enum class WhatsNewMode { NONE, SHOW }
