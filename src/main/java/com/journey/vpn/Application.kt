/*
 * Sets up process-wide state when the process starts. The application object goes into a static
 * weak reference for code without a context. The connect-on-start preference is then read from
 * Flutter's preferences file.
 */
package com.journey.vpn

import android.content.Context
import app.vpn.tasks.CoroutineTask
import app.vpn2.PrefKeys
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The app's Application: keeps a weak reference to itself for code that has no context at hand,
 * and starts the tunnel from the saved settings when the user chose to connect on start.
 */
class Application : android.app.Application() {
    companion object {
        @JvmField
        var weakReference: WeakReference<Context>? = null
    }

    override fun onCreate() {
        super.onCreate()
        // Set before anything is launched, because WireguardInstance.get dereferences it with !!.
        weakReference = WeakReference(this)
        val prefs = getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE)
        // Comparing with == true makes a missing or null preference count as off.
        if (PrefKeys.connectOnStart.forBoolean(this).read(prefs) == true) {
            @Suppress("UNCHECKED_CAST")
            CoroutineScope(Dispatchers.IO).launch(block = CoroutineTask(this, null, 7) as suspend CoroutineScope.() -> Unit)
        }
    }
}
