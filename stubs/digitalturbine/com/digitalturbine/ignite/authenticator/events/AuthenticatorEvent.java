// Stand-in: Digital Turbine's Ignite SDK is not served by Maven; only the called member is here.
package com.digitalturbine.ignite.authenticator.events;

public class AuthenticatorEvent {
    private final String errorCode;

    public AuthenticatorEvent(String errorCode) {
        this.errorCode = errorCode;
    }

    public String errorCode() {
        return errorCode;
    }
}
