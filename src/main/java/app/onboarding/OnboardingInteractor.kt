package app.onboarding

/** The onboarding's use cases over the client's data and the onboarding's remote source. */
class OnboardingInteractor(
    @JvmField val client: Any,
    @JvmField val factory: Any,
    @JvmField val networkHelper: Any,
    @JvmField val callbackHandler: Any,
    @JvmField val mapper: Any,
)
