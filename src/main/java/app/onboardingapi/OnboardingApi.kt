package app.onboardingapi

/** The backend's onboarding calls, built by Retrofit. */
interface OnboardingApi
