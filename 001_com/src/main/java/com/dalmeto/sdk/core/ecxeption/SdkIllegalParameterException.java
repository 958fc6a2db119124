/*
 * Unchecked exception for invalid SDK parameters; its constructors only pass a message and cause
 * to RuntimeException.
 */
package com.dalmeto.sdk.core.ecxeption;

public class SdkIllegalParameterException extends RuntimeException{

    public SdkIllegalParameterException() {
    }

    public SdkIllegalParameterException(String message) {
        super(message);
    }

    public SdkIllegalParameterException(String message, Throwable cause) {
        super(message, cause);
    }

    public SdkIllegalParameterException(Throwable cause) {
        super(cause);
    }
}
