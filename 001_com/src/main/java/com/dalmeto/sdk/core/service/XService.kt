/*
 * Declares an empty marker interface that InitService extends.
 */
package com.dalmeto.sdk.core.service

interface XService
