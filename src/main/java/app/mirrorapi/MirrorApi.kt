package app.mirrorapi

/** The backend's mirror list calls, built by Retrofit. */
interface MirrorApi
