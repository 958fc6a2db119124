/*
 * Unchecked general SDK exception tagged by IException, so it is found when a cause chain is
 * walked.
 */
package com.beltador.gamelib.exception;

public class SdkException extends RuntimeException implements IException {
    /**
     * Plain text with no args is kept verbatim, percent signs included.
     */
    public SdkException(String format, Object... args) {
        super(args == null || args.length == 0 ? format : String.format(format, args));
    }

    public SdkException(Throwable cause) {
        super(cause);
    }

    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
