/*
 * Forwards each ILoginAuth call to a wrapped instance; subclasses override selectively.
 */
package com.dalmeto.bfflogin.login_type.internal

import com.dalmeto.bfflogin.login_type.ILoginAuth

open class ILoginAuthWrapper(base: ILoginAuth) : ILoginAuth by base
