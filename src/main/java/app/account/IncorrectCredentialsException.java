package app.account;

/** The server refused the login and password. */
public class IncorrectCredentialsException extends Exception {
}
