package app.codec

/** One named header or parameter; the key is matched without regard to case. */
class HeaderEntry(@JvmField val key: String?, @JvmField val value: String?)
