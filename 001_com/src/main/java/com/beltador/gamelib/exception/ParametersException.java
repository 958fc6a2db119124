/*
 * Unchecked SDK exception tagged by IException, built the same three ways as the other SDK
 * exceptions.
 */
package com.beltador.gamelib.exception;

public class ParametersException extends RuntimeException implements IException {
    /**
     * Formats only when args are present; with args, a pattern that does not match them throws
     * IllegalFormatException.
     */
    public ParametersException(String format, Object... args) {
        super(args == null || args.length == 0 ? format : String.format(format, args));
    }

    public ParametersException(Throwable cause) {
        super(cause);
    }

    public ParametersException(String message, Throwable cause) {
        super(message, cause);
    }
}
