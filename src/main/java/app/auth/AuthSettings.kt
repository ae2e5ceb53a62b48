package app.auth

/** The sign-in settings handed to the confirm-email part of the e-mail screen. */
class AuthSettings
