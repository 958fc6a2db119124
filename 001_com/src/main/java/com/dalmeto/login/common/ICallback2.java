/*
 * Two-way result callback: success carries data of type S, fail carries an error code and message.
 */
package com.dalmeto.login.common;

public interface ICallback2<S> {

    void success(S data);

    void fail(int errCode, String msg);

}
