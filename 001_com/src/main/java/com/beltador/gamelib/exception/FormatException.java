/*
 * Unchecked SDK exception tagged by IException; the varargs constructor formats the text only when
 * arguments are given.
 */
package com.beltador.gamelib.exception;

public class FormatException extends RuntimeException implements IException {
    /**
     * Without args the text is used as is, so a literal % in it cannot throw a format error.
     */
    public FormatException(String format, Object... args) {
        super(args == null || args.length == 0 ? format : String.format(format, args));
    }

    public FormatException(Throwable cause) {
        super(cause);
    }

    public FormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
