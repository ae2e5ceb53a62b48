package app.mapper

/** Maps the backend's answers for the onboarding; [kind] says which. */
class ResponseMapper(@JvmField val kind: Int)
