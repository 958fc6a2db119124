package com.beltador.oversea;

/**
 * Handed to the sign-out of every third-party service.
 */
public interface ILogoutListener {
}
