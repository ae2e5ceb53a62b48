package app.utils

/** The parameters of a query string such as an install referrer: "a=1&b=2" gives {a=1, b=2}. */
fun String.asUriParams(): Map<String, String> =
    split('&').filter { it.isNotEmpty() }.associate { it.substringBefore('=') to it.substringAfter('=', "") }
