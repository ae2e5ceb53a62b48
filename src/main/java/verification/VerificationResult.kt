package verification

/** Whether an ad click was verified, and what the verification sent with it. */
class VerificationResult(val verified: Boolean, val payload: Any?)
