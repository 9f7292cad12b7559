// Stand-in for Adyen Checkout's Environment (Adyen SDK not served here): the Adyen environments by
// name; no host is ever called.
package com.adyen.checkout.core.api;

public final class Environment {
    public static final Environment TEST = new Environment("TEST");
    public static final Environment EUROPE = new Environment("EUROPE");
    public static final Environment UNITED_STATES = new Environment("UNITED_STATES");
    public static final Environment AUSTRALIA = new Environment("AUSTRALIA");

    private final String name;

    private Environment(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
