// Stand-in for Google Fit's Value (Google Fit is not served here): one integer reading.
package com.google.android.gms.fitness.data;

public final class Value {

    private final int value;

    public Value(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }
}
