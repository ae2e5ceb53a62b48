package app.attribution;

// User consent modes for sharing data.

public enum ConsentMode {
    EXPLICIT_OPTIN,
    EXPLICIT_OPTOUT,
    EXPLICIT_OPTOUT_BLACKLIST,
    EXPLICIT_OPTIN_WHITELIST,
    IMPLICIT
}
