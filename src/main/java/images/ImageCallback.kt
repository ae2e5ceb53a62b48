package images

/** The callback kind that ProviderFactory hands to the confirmed-email view model. */
class ImageCallback(val kind: Int)
