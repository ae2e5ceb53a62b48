package app.clientapi

/** The backend's client calls, built by Retrofit. */
interface ClientApi
