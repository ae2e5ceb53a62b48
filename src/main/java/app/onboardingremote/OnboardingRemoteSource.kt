package app.onboardingremote

/** The onboarding's remote source over its Retrofit API. */
class OnboardingRemoteSource(@JvmField val api: Any)
