/*
 * Stand-in for the Play In-App Review library (an AAR). There is no Play Store here: asking for a
 * review flow fails with PLAY_STORE_NOT_FOUND, as it does on a device without the store.
 */
package com.google.android.play.core.review;

public class ReviewException extends Exception {
    public static final int PLAY_STORE_NOT_FOUND = -1;
    private final int errorCode;

    public ReviewException(int errorCode) {
        super("Review error " + errorCode + ": the Play Store is not available");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
