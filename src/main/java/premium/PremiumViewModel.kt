/*
 * Exposes the banner and its activity untyped, so users must cast them.
 */
package premium

/**
 * What the premium banner's upgrade button reaches: the banner shown and the screen that shows it,
 * which then plays the rewarded video.
 */
interface PremiumViewModel {
    val banner: Any
    val activity: Any
}
