package app.account;

/** Log-in failed for a reason other than wrong credentials. */
public class LoginException extends Exception {
}
