package com.journey.vpn.backend

import com.journey.vpn.Application
import com.journey.vpn.backend.WireguardWrapper

/** Holds the getter of the process-wide [WireguardWrapper]; callers write it `a_2.l()`. */
object a_2 {
    /** The process-wide wrapper, made with the application's context on first use. */
    suspend fun l(): WireguardWrapper = WireguardWrapper.get(Application.weakReference!!.get()!!)
}
