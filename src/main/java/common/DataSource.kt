package common

import app.di.SessionStore

/** Where screens read the signed-in user from: the session's profile. */
class DataSource(val session: SessionStore = SessionStore.getInstance())
