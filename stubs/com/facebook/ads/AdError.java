// Stand-in for Audience Network's AdError; this stand-in only ever answers "no fill".
package com.facebook.ads;

public final class AdError {
    public static final AdError NO_FILL = new AdError("No Fill");
    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
