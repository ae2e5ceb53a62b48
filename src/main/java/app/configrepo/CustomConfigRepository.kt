package app.configrepo

/** The custom config: its cache validator, its remote source and its store on the device. */
class CustomConfigRepository(@JvmField val validator: Any, @JvmField val remote: Any, @JvmField val store: Any)
