/*
 * Subclasses WebNewActivity; onCreate only delegates to the superclass, adding no behavior.
 */
package com.dalmeto.webcontainer.activity

import android.os.Bundle

class TranslucentWebActivity : WebNewActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
