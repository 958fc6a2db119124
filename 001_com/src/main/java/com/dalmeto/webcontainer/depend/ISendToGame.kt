/*
 * Dependency forwarding a route URL together with a string argument payload.
 */
package com.dalmeto.webcontainer.depend

interface ISendToGame {
    fun send(routeUrl: String, args: String)
}
