package com.singular.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Singular SDK, which the build's repositories do not serve: only the members the
 * app calls. It records the revenue it is given and sends nothing.
 */
public final class Singular {
    public static final List<String> revenues = new ArrayList<>();

    private Singular() {
    }

    /**
     * Each call adds one string such as "USD 1.99".
     */
    public static void revenue(String currency, double amount) { revenues.add(currency + " " + amount); }
}
