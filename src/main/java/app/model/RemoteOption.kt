package app.model

/** An option that the backend's config may name; names the app does not know read as DEFAULT. */
enum class RemoteOption { DEFAULT }
