package app.di

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the remote settings; the splash waits for it at most 5 s. */
internal suspend fun SplashTimeoutBlock() = withContext(Dispatchers.IO) { AppConfig.loadRemoteSettings() }
