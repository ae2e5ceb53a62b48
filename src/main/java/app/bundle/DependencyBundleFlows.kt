package app.bundle

import app.chat.model.UserProfile
import app.text.CommonHelpers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The signed-in profile while its e-mail is unconfirmed, null once confirmed or signed out. */
fun DependencyBundle.observe(): Flow<UserProfile?> =
    CommonHelpers.userProfileFlowFor(this).map { (it as UserProfile?)?.takeIf { profile -> !profile.isEmailConfirmed } }
