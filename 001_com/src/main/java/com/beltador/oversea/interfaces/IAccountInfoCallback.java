/*
 * Single-method callback that hands an AccountInfo result to its implementer.
 */
package com.beltador.oversea.interfaces;

import com.beltador.oversea.bean.AccountInfo;

public interface IAccountInfoCallback {
    void callback(AccountInfo accountInfo);
}
