package reward

/** Coins granted for confirming the e-mail address, shown once in a reward dialog. */
class RewardEvent(val coins: Int)
