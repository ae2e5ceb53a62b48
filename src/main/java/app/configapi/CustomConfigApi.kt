package app.configapi

/** The backend's custom config calls, built by Retrofit. */
interface CustomConfigApi
