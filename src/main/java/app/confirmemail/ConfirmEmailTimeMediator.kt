package app.confirmemail

/** Times the e-mail confirmation prompts over the client's data. */
class ConfirmEmailTimeMediator(@JvmField val client: Any)
