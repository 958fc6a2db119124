package com.beltador.oversea.bean;

/**
 * The account a third-party service reports for the signed-in user.
 */
public class AccountInfo {
}
