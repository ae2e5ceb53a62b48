package com.google.firebase.remoteconfig;

/** Stand-in for Firebase Remote Config's value (firebase-config is not served): the called members only. */
public interface FirebaseRemoteConfigValue {
    long asLong();

    double asDouble();

    String asString();

    boolean asBoolean();

    int getSource();
}
