/*
 * Shared slots for an injected executor and lifecycle helper, both null until assigned.
 */
package com.dalmeto.permission.depend

object PermissionDepend {
    var executor: IExecutor? = null
    var lifeCycle: ILifeCycleHelper? = null

}
