package com.beltador.gamelib.exception;

/** Marks the SDK's own exceptions (Qos walks a cause chain up to the first one). */
public interface IException {
}
