/*
 * Implements InitService by delegating every call to the InitInternal singleton.
 */
package com.dalmeto.sdk.module.init

import com.dalmeto.sdk.core.service.InitService

class GameInitService : InitService by InitInternal
