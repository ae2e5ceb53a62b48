package network

/** The HTTP method of an SDK request. */
enum class HttpMethod { Get, Post }
