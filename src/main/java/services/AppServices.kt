package services

import javax.inject.Inject

/**
 * Application services the main screen is injected with; it asks nothing of them yet.
 */
class AppServices @Inject constructor()
