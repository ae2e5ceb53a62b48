/*
 * Holds a snapshot of what the chats screen shows: the verify-email coin reward, an optional
 * button text, and whether the verify-email banner, the welcome bonus, online mode and the AI
 * entry are visible or on. ChatsViewModel starts from an all-zero, all-false instance and exposes
 * it through a StateFlow. That StateFlow skips a new value that equals the current one, which
 * relies on equals here comparing all six fields.
 */
package app.chats.state

import app.chat.model.StringResWrapper

class ChatsStateUi(
    val verifyEmailCoins: Int,
    val isVerifyEmailVisible: Boolean,
    val verifyEmailButtonText: StringResWrapper?,
    val isWelcomeBonusVisible: Boolean,
    val isOnlineEnabled: Boolean,
    val isAiVisible: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatsStateUi) return false

        if (verifyEmailCoins != other.verifyEmailCoins) return false
        if (isVerifyEmailVisible != other.isVerifyEmailVisible) return false
        if (verifyEmailButtonText != other.verifyEmailButtonText) return false
        if (isWelcomeBonusVisible != other.isWelcomeBonusVisible) return false
        if (isOnlineEnabled != other.isOnlineEnabled) return false
        if (isAiVisible != other.isAiVisible) return false

        return true
    }

    override fun hashCode(): Int {
        // The Int count seeds the hash directly, and a null button text adds 0.
        var result = verifyEmailCoins
        result = 31 * result + isVerifyEmailVisible.hashCode()
        result = 31 * result + (verifyEmailButtonText?.hashCode() ?: 0)
        result = 31 * result + isWelcomeBonusVisible.hashCode()
        result = 31 * result + isOnlineEnabled.hashCode()
        result = 31 * result + isAiVisible.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChatsStateUi(" +
                "verifyEmailCoins=$verifyEmailCoins, " +
                "isVerifyEmailVisible=$isVerifyEmailVisible, " +
                "verifyEmailButtonText=$verifyEmailButtonText, " +
                "isWelcomeBonusVisible=$isWelcomeBonusVisible, " +
                "isOnlineEnabled=$isOnlineEnabled, " +
                "isAiVisible=$isAiVisible" +
                ")"
    }
}
