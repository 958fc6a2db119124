/*
 * Wraps an EncryptPolicy and overrides encrypt to answer false for every request. It inherits all
 * other behaviour from EncryptPolicyWrapper.
 */
package com.dalmeto.operations.imp;

import com.dalmeto.sdk.bff.EncryptPolicy;
import com.dalmeto.sdk.bff.factories.EncryptPolicyWrapper;

import okhttp3.Request;

/**
 * 不需要加密
 */
class NoEncryptPolicy extends EncryptPolicyWrapper {

  NoEncryptPolicy(EncryptPolicy policy) {
    super(policy);
  }

  @Override
  public boolean encrypt(Request request) {
    return false;
  }
}
