// Stand-in for Facebook Audience Network's AdError (com.facebook.ads, not served by a registry).
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    /**
     * Takes only a message; the real AdError also carries an error code.
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
