package app.clientrepo

/** The client's data: its remote source (the client API) and its local source. */
class ClientRepository(@JvmField val kind: Int, @JvmField val remote: Any, @JvmField val local: Any)
