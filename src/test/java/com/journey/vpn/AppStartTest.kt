package com.journey.vpn

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import app.vpn.VpnServiceLocator
import app.vpn2.VpnNotifier
import com.journey.vpn.DartSide.Error
import com.journey.vpn.DartSide.Success
import com.journey.vpn.backend.VpnService
import com.journey.vpn.backend.WireguardWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import vpn.bridge.MethodChannelInvoker

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appStartsWithChannelAndNotificationChannels() {
        val dart = DartSide()
        assertNotNull(MethodChannelInvoker.methodChannel)
        val manager = dart.activity.getSystemService(NotificationManager::class.java)!!
        assertEquals(setOf("foreground", "critical"), manager.notificationChannels.map { it.id }.toSet())
        assertEquals(DartSide.NotImplemented, dart.call("noSuchMethod"))
    }

    @Test
    fun initClientBackendInitialisesBackendAndAnswersStatusOnce() {
        val dart = DartSide()
        dart.answers["get_auth_token"] = "token"
        dart.answers["get_region_list"] = "[]"
        val args = mapOf("firebaseId" to "f", "refreshToken" to "r", "deviceId" to "d")
        assertEquals(Success(emptyMap<String, Any?>()), dart.call("initClientBackend", args))
        assertEquals(1, MainActivity.initState)
        val stored = dart.dartCalls.filter { it.method.startsWith("store_") }
        assertEquals(listOf("store_signer_key", "store_hybrid_key"), stored.map { it.method })
        assertTrue(stored.all { it.argument<String>("key")!!.isNotEmpty() })

        Robolectric.buildService(VpnService::class.java).create()
        val status = (dart.call("initClientBackend", args) as Success).value as Map<*, *>
        assertEquals(
            mapOf("userRequestedConnection" to false, "serviceStarted" to false, "tunnelState" to 0,
                "peerState" to 0, "connectedPeer" to null),
            status
        )
    }

    @Test
    fun initClientStoresNoKeysWhenDartHasThemOrBackendRefuses() {
        val dart = DartSide()
        dart.answers["get_signer_key"] = "s"
        dart.answers["get_hybrid_key"] = "h"
        assertEquals(Success(emptyMap<String, Any?>()), dart.call("initClientBackend", mapOf("deviceId" to "d")))
        assertEquals(1, MainActivity.initState)
        dart.answers.clear()
        assertEquals(Success(emptyMap<String, Any?>()), dart.call("initClientBackend"))
        assertEquals(0, MainActivity.initState)
        assertTrue(dart.dartCalls.none { it.method.startsWith("store_") })
    }

    @Test
    fun checkVpnPermissionGrantedOrDenied() {
        val dart = DartSide()
        ShadowVpnService.setPrepareResult(null) // granted before
        assertEquals(Success(true), dart.call("checkVpnPermission"))
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.SETUP"))
        val denied = dart.call("checkVpnPermission") {
            val shadow = shadowOf(dart.activity)
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        }
        assertEquals(Error("VPN_PERMISSION_DENIED", "VPN permission was denied"), denied)
    }

    @Test
    fun checkNotificationPermissionGrantedOrDenied() {
        val dart = DartSide()
        val app = shadowOf(dart.activity.application)
        app.grantPermissions(POST_NOTIFICATIONS)
        assertEquals(Success(true), dart.call("checkNotificationPermission"))
        app.denyPermissions(POST_NOTIFICATIONS)
        val denied = dart.call("checkNotificationPermission") {
            val request = shadowOf(dart.activity).lastRequestedPermission
            dart.activity.onRequestPermissionsResult(
                request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        assertEquals(Error("ERROR", "Notification permission denied"), denied)
    }

    @Test
    fun vpnServiceStartsInForegroundAndIsFound() {
        val dart = DartSide()
        val notification = VpnNotifier.buildConnectingNotification(dart.activity)!!.second as Notification
        WireguardWrapper.get(dart.activity).startService(notification)
        val intent = shadowOf(dart.activity.application).nextStartedService
        assertEquals(ComponentName(dart.activity, VpnService::class.java), intent.component)
        val service = Robolectric.buildService(VpnService::class.java, intent).create().startCommand(0, 1).get()
        assertSame(notification, shadowOf(service).lastForegroundNotification)
        assertEquals(9876, shadowOf(service).lastForegroundNotificationId)
        assertTrue(service.serviceStarted)
        assertSame(service, VpnServiceLocator.getVpnService())
    }
}
