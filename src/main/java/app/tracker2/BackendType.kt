package app.tracker2

/** Which tracker backend the SDK talks to: the configured domain, the staging one, or none (answered in the app). */
enum class BackendType { MODE_PROD, MODE_DEV, MODE_STUB }
