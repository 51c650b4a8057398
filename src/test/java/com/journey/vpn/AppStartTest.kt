/*
 * Starts the app through DartSide and checks what the activity sets up and how its method channel
 * answers. The checks cover the notification channels, initClientBackend with its key storage and
 * status map, the VPN and notification permission checks, and the foreground VPN service. Each
 * test builds its own DartSide. Its answers map preloads replies to calls the native side makes to
 * Dart, and grantsDialogs decides whether permission dialogs are accepted.
 */
package com.journey.vpn

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Notification
import android.app.NotificationManager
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
import org.junit.Assert.assertNull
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
        // Exactly two channels exist, and an unknown method answers NotImplemented.
        assertEquals(setOf("foreground", "critical"), manager.notificationChannels.map { it.id }.toSet())
        assertEquals(DartSide.NotImplemented, dart.call("noSuchMethod"))
    }

    @Test
    fun initClientBackendInitialisesBackendAndAnswersStatusOnce() {
        val dart = DartSide()
        // Dart supplies the auth token and region list but neither key, so both keys are stored
        // through Dart, signer first, each non-empty.
        dart.answers["get_auth_token"] = "token"
        dart.answers["get_region_list"] = "[]"
        val args = mapOf("firebaseId" to "f", "refreshToken" to "r", "deviceId" to "d")
        assertEquals(Success(emptyMap<String, Any?>()), dart.call("initClientBackend", args))
        assertEquals(1, MainActivity.initState)
        val stored = dart.dartCalls.filter { it.method.startsWith("store_") }
        assertEquals(listOf("store_signer_key", "store_hybrid_key"), stored.map { it.method })
        assertTrue(stored.all { it.argument<String>("key")!!.isNotEmpty() })

        // Once a VPN service exists, init answers a status map instead of an empty one, and every
        // value in it shows nothing started.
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
        // Dart already holds both keys, so nothing is stored, yet initState is still 1.
        dart.answers["get_signer_key"] = "s"
        dart.answers["get_hybrid_key"] = "h"
        assertEquals(Success(emptyMap<String, Any?>()), dart.call("initClientBackend", mapOf("deviceId" to "d")))
        assertEquals(1, MainActivity.initState)
        dart.answers.clear()
        // With no answers and no arguments, init still answers an empty map but initState drops to
        // 0.
        assertEquals(Success(emptyMap<String, Any?>()), dart.call("initClientBackend"))
        assertEquals(0, MainActivity.initState)
        assertTrue(dart.dartCalls.none { it.method.startsWith("store_") })
    }

    @Test
    fun checkVpnPermissionGrantedOrDenied() {
        val dart = DartSide()
        // A non-null prepare intent means consent is needed, so the first check shows the dialog,
        // which DartSide grants.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.SETUP"))
        assertEquals(Success(true), dart.call("checkVpnPermission")) // the consent dialog, granted
        assertEquals(Success(true), dart.call("checkVpnPermission")) // granted before: no dialog
        assertNull(shadowOf(dart.activity).nextStartedActivityForResult)
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.SETUP"))
        dart.grantsDialogs = false
        // With the dialog refused, the check answers VPN_PERMISSION_DENIED.
        assertEquals(Error("VPN_PERMISSION_DENIED", "VPN permission was denied"), dart.call("checkVpnPermission"))
    }

    @Test
    fun checkNotificationPermissionGrantedOrDenied() {
        val dart = DartSide()
        assertEquals(Success(true), dart.call("checkNotificationPermission"))
        assertEquals(PackageManager.PERMISSION_GRANTED, dart.activity.checkSelfPermission(POST_NOTIFICATIONS))
        // With the permission revoked and dialogs refused, the check answers error ERROR.
        shadowOf(dart.activity.application).denyPermissions(POST_NOTIFICATIONS)
        dart.grantsDialogs = false
        assertEquals(Error("ERROR", "Notification permission denied"), dart.call("checkNotificationPermission"))
    }

    @Test
    fun vpnServiceStartsInForegroundAndIsFound() {
        val dart = DartSide()
        // buildConnectingNotification returns a pair, and its second item is the notification.
        val notification = VpnNotifier.buildConnectingNotification(dart.activity)!!.second as Notification
        WireguardWrapper.get(dart.activity).startService(notification)
        dart.idle(0)
        // Found through VpnServiceLocator after idle(0) lets the start run; it must be in the
        // foreground with that same notification under id 9876.
        val service = VpnServiceLocator.getVpnService()!!
        assertSame(notification, shadowOf(service).lastForegroundNotification)
        assertEquals(9876, shadowOf(service).lastForegroundNotificationId)
        assertTrue(service.serviceStarted)
    }
}
