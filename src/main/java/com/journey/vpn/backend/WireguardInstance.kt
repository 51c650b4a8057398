package com.journey.vpn.backend

import com.journey.vpn.Application

/** Holds the getter of the process-wide [WireguardWrapper]; callers write it `WireguardInstance.get()`. */
object WireguardInstance {
    /** The process-wide wrapper, made with the application's context on first use. */
    suspend fun get(): WireguardWrapper = WireguardWrapper.get(Application.weakReference!!.get()!!)
}
