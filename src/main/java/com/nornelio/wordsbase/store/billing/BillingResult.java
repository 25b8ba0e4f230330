/*
 * Wraps one response code and a message. Only code 0 counts as success, so a cancel, unavailable
 * billing and an error all report isFailure.
 */
package com.nornelio.wordsbase.store.billing;

/**
 * Outcome of a billing call: the store's response code (0 is success) and a message.
 */
public class BillingResult {

    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_USER_CANCELED = 1;
    public static final int RESPONSE_BILLING_UNAVAILABLE = 3;
    public static final int RESPONSE_ERROR = 6;

    private final int response;
    /**
     * Public and not final, so a caller may replace the message, while the code cannot change.
     */
    public String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == RESPONSE_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
