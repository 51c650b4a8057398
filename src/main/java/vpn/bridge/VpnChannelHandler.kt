package vpn.bridge

import activityresult.LaunchResult
import activityresult.ResultCallback
import android.net.VpnService
import androidx.lifecycle.lifecycleScope
import com.journey.vpn.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Dispatches Flutter method-channel calls for [MainActivity]; anything not recognized
 * returns notImplemented(). As an activity result callback, [mode] 0 handles the
 * notification permission result and any other value the VPN permission result.
 */
class VpnChannelHandler(val activity: MainActivity, val mode: Int) :
    MethodChannel.MethodCallHandler, ResultCallback<Any?> {

    /**
     * Runs on the thread the channel delivers on. Each handler is launched on Dispatchers.IO
     * inside the activity's lifecycleScope, so blocking work stays off that thread. If the
     * activity is destroyed first, the coroutine is cancelled and the Dart call may never get a
     * reply. Each handler receives the same result object and must answer it exactly once.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val host = this.activity
        when (call.method) {
            "initClientBackend" -> host.lifecycleScope.launch(Dispatchers.IO) {
                GetStatus(
                    host,
                    call,
                    result
                ).invoke()
            }
            "connect" -> host.lifecycleScope.launch(Dispatchers.IO) { ConnectRunner(call, result).invoke() }
            "disconnect" -> host.lifecycleScope.launch(Dispatchers.IO) { DisconnectConnection(result).invoke() }
            "pauseConnection" -> host.lifecycleScope.launch(Dispatchers.IO) { PauseConnectionRunner(result).invoke() }
            "resumeConnection" -> host.lifecycleScope.launch(Dispatchers.IO) { ResumeConnection(result).invoke() }
            "cancelConnection" -> host.lifecycleScope.launch(Dispatchers.IO) { CancelConnection(result).invoke() }
            "refreshConnection" -> host.lifecycleScope.launch(Dispatchers.IO) { RefreshConnection(host, call, result).invoke() }
            "connectToRoom" -> host.lifecycleScope.launch(Dispatchers.IO) { ConnectToRoomHandler(call, result).invoke() }
            "setProxy" -> host.lifecycleScope.launch(Dispatchers.IO) { SetProxyRunner(call, result).invoke() }
            "testProxy" -> host.lifecycleScope.launch(Dispatchers.IO) { TestProxyRunner(call, result).invoke() }
            "setProtocol" -> host.lifecycleScope.launch(Dispatchers.IO) { SetProtocolRunner(call, result).invoke() }
            "setSelfEgressEligible" -> host.lifecycleScope.launch(Dispatchers.IO) {
                SetSelfEgressEligible(
                    call,
                    result
                ).invoke()
            }
            "getRoomConnectionStatus" -> host.lifecycleScope.launch(Dispatchers.IO) {
                GetRoomConnectionStatus(
                    call,
                    result
                ).invoke()
            }
            "getConnectedPeer" -> host.lifecycleScope.launch(Dispatchers.IO) {
                GetConnectedPeer(
                    call,
                    result
                ).invoke()
            }
            "getRoomMembers" -> host.lifecycleScope.launch(Dispatchers.IO) { GetRoomMembers(call, result).invoke() }
            "setTransportObfuscationType" -> host.lifecycleScope.launch(Dispatchers.IO) {
                SetTransportObfuscationCoroutine(
                    call,
                    result
                ).invoke()
            }
            "loginWithEmailAndPassword" -> {
                // The flag is set synchronously, before the login coroutine is launched, so it is
                // already in place when that coroutine runs. The !! throws here on the calling
                // thread if isSignedIn is still null, and then no coroutine starts.
                if (!host.googleAuth.isSignedIn!!) host.googleAuth.waitingForResult = true
                host.lifecycleScope.launch(Dispatchers.IO) { EmailLoginCall(call, result).invoke() }
            }
            "loginWithToken" -> host.lifecycleScope.launch(Dispatchers.IO) { TokenLoginCall(call, result).invoke() }
            "upgradeClientBackendToPaid" -> host.lifecycleScope.launch(Dispatchers.IO) {
                UpgradeClientBackendToPaid(
                    result
                ).invoke()
            }
            "downgradeClientBackendToFree" -> host.lifecycleScope.launch(Dispatchers.IO) {
                DowngradeClientHandler(
                    result
                ).invoke()
            }
            "requestNewAuthToken" -> host.lifecycleScope.launch(Dispatchers.IO) { RequestNewAuthTokenHandler(result).invoke() }
            "logoutGoogleOneTap" -> host.lifecycleScope.launch(Dispatchers.IO) { GoogleSignOutRunner(host, result).invoke() }
            "registerWithEmailAndPassword" -> host.lifecycleScope.launch(Dispatchers.IO) {
                RegisterWithEmailAndPassword(
                    call,
                    result
                ).invoke()
            }
            "autoLoginWithEmail" -> host.lifecycleScope.launch(Dispatchers.IO) { AutoLoginEmailCall(call, result).invoke() }
            "googleSso" -> host.lifecycleScope.launch(Dispatchers.IO) { SignInHandler(call, result).invoke() }
            "microsoftSso" -> host.lifecycleScope.launch(Dispatchers.IO) { MicrosoftSsoHandler(call, result).invoke() }
            "startGoogleOneTap" -> host.lifecycleScope.launch(Dispatchers.IO) { GoogleSignInRunner(host, call, result).invoke() }
            "sendVerifyEmailEmail" -> host.lifecycleScope.launch(Dispatchers.IO) { SendVerifyEmail(call, result).invoke() }
            "resetPassword" -> host.lifecycleScope.launch(Dispatchers.IO) { ResetPassword(call, result).invoke() }
            "sendResetPasswordEmail" -> host.lifecycleScope.launch(Dispatchers.IO) {
                SendResetPasswordEmail(
                    call,
                    result
                ).invoke()
            }
            "verifyEmailVerificationCode" -> host.lifecycleScope.launch(Dispatchers.IO) {
                VerifyEmailVerificationCode(
                    call,
                    result
                ).invoke()
            }
            "verifyResetPasswordCode" -> host.lifecycleScope.launch(Dispatchers.IO) {
                VerifyResetPasswordCode(
                    call,
                    result
                ).invoke()
            }
            "registerAnonymous" -> host.lifecycleScope.launch(Dispatchers.IO) { RegisterAnonymous(call, result).invoke() }
            "renameDevice" -> host.lifecycleScope.launch(Dispatchers.IO) { RenameDevice(call, result).invoke() }
            "deleteAccount" -> host.lifecycleScope.launch(Dispatchers.IO) { DeleteAccount(call, result).invoke() }
            "clearUserData" -> host.lifecycleScope.launch(Dispatchers.IO) { ClearUserData(result).invoke() }
            "blockMember" -> host.lifecycleScope.launch(Dispatchers.IO) { BlockMember(call, result).invoke() }
            "unblockAccount" -> host.lifecycleScope.launch(Dispatchers.IO) { UnblockAccount(call, result).invoke() }
            "listBlockedAccounts" -> host.lifecycleScope.launch(Dispatchers.IO) { ListBlockedAccounts(call, result).invoke() }
            "getRegionList" -> host.lifecycleScope.launch(Dispatchers.IO) { GetRegionListHandler(call, result).invoke() }
            "getRoomList" -> host.lifecycleScope.launch(Dispatchers.IO) { GetRoomListHandler(call, result).invoke() }
            "createRoom" -> host.lifecycleScope.launch(Dispatchers.IO) { CreateRoomCall(call, result).invoke() }
            "deleteRoom" -> host.lifecycleScope.launch(Dispatchers.IO) { DeleteRoomCall(call, result).invoke() }
            "renameRoom" -> host.lifecycleScope.launch(Dispatchers.IO) { RenameRoomCall(call, result).invoke() }
            "leaveRoom" -> host.lifecycleScope.launch(Dispatchers.IO) { LeaveRoomCall(call, result).invoke() }
            "approveHost" -> host.lifecycleScope.launch(Dispatchers.IO) { ApproveHostCall(call, result).invoke() }
            "denyHost" -> host.lifecycleScope.launch(Dispatchers.IO) { DenyHostCall(call, result).invoke() }
            "advertiseHost" -> host.lifecycleScope.launch(Dispatchers.IO) { AdvertiseHostHandler(call, result).invoke() }
            "revokeHost" -> host.lifecycleScope.launch(Dispatchers.IO) { RevokeHostCall(call, result).invoke() }
            "listRoomHosts" -> host.lifecycleScope.launch(Dispatchers.IO) { ListRoomHostsHandler(call, result).invoke() }
            "listRoomRoutes" -> host.lifecycleScope.launch(Dispatchers.IO) { ListRoomRoutesHandler(call, result).invoke() }
            "approveRoute" -> host.lifecycleScope.launch(Dispatchers.IO) { ApproveRouteHandler(call, result).invoke() }
            "denyRoute" -> host.lifecycleScope.launch(Dispatchers.IO) { DenyRouteHandler(call, result).invoke() }
            "revokeRoute" -> host.lifecycleScope.launch(Dispatchers.IO) { RevokeRouteHandler(call, result).invoke() }
            "advertiseRoute" -> host.lifecycleScope.launch(Dispatchers.IO) { AdvertiseRouteHandler(call, result).invoke() }
            "setHostEnabled" -> host.lifecycleScope.launch(Dispatchers.IO) { SetHostEnabled(call, result).invoke() }
            "extendConnectionTime" -> host.lifecycleScope.launch(Dispatchers.IO) {
                ExtendConnectionTime(
                    call,
                    result
                ).invoke()
            }
            "listPendingMembers" -> host.lifecycleScope.launch(Dispatchers.IO) { ListPendingMembers(call, result).invoke() }
            "approvePendingMember" -> host.lifecycleScope.launch(Dispatchers.IO) {
                ApprovePendingMember(
                    call,
                    result
                ).invoke()
            }
            "denyPendingMember" -> host.lifecycleScope.launch(Dispatchers.IO) { DenyPendingMember(call, result).invoke() }
            "removeMember" -> host.lifecycleScope.launch(Dispatchers.IO) { RemoveMember(call, result).invoke() }
            "listRoomFiles" -> host.lifecycleScope.launch(Dispatchers.IO) { ListRoomFiles(call, result).invoke() }
            "downloadRoomFile" -> host.lifecycleScope.launch(Dispatchers.IO) { DownloadRoomFile(call, result).invoke() }
            "uploadRoomFile" -> host.lifecycleScope.launch(Dispatchers.IO) { UploadRoomFile(call, result).invoke() }
            "deleteRoomFile" -> host.lifecycleScope.launch(Dispatchers.IO) { DeleteRoomFile(call, result).invoke() }
            "setRoomFileTtl" -> host.lifecycleScope.launch(Dispatchers.IO) { SetRoomFileTtl(call, result).invoke() }
            "createRoomInvite" -> host.lifecycleScope.launch(Dispatchers.IO) { CreateRoomInviteRunner(call, result).invoke() }
            "listRoomInvites" -> host.lifecycleScope.launch(Dispatchers.IO) { ListRoomInvites(call, result).invoke() }
            "revokeRoomInvite" -> host.lifecycleScope.launch(Dispatchers.IO) { RevokeRoomInviteHandler(call, result).invoke() }
            "joinRoom" -> host.lifecycleScope.launch(Dispatchers.IO) { JoinRoomCall(call, result).invoke() }
            "getAvailableSubscriptions" -> host.lifecycleScope.launch(Dispatchers.IO) {
                GetAvailableSubscriptionsHandler(
                    call,
                    result
                ).invoke()
            }
            "processPurchase" -> host.lifecycleScope.launch(Dispatchers.IO) { ProcessPurchaseHandler(call, result).invoke() }
            "checkVpnPermission" -> {
                // A denial is reported as an error with code VPN_PERMISSION_DENIED rather than as
                // success(false). The Dart side therefore sees a PlatformException, not a false
                // value.
                val callback: (Boolean) -> Unit = { granted ->
                    if (granted) {
                        result.success(true)
                    } else {
                        result.error("VPN_PERMISSION_DENIED", "VPN permission was denied", null)
                    }
                }
                // VpnService.prepare returns null when this app may already run a VPN, so no
                // dialog is shown.
                val intent = VpnService.prepare(host)
                // A non-null intent means the user still has to grant VPN access
                if (intent != null) {
                    // The callback has to be stored before the launch, because onResult finds it
                    // through the activity field. Only one callback is held, so a second request
                    // made before the first result replaces the first request's callback.
                    host.vpnPermissionCallback = callback
                    host.vpnPermissionLauncher.launch(intent)
                } else {
                    // When access is already granted, the reply is sent immediately on the calling
                    // thread, with no launcher round-trip.
                    callback(true)
                }
            }
            "listInstalledTorrents" -> host.lifecycleScope.launch(Dispatchers.IO) { GetAppListCall(host, result).invoke() }
            "checkNotificationPermission" -> {
                // As with the VPN check, denial becomes an error with code ERROR. The callback is
                // stored before the launch so onResult with mode 0 can reach it.
                host.notificationPermissionCallback = { granted ->
                    if (granted) {
                        result.success(true)
                    } else {
                        result.error("ERROR", "Notification permission denied", null)
                    }
                }
                // The request is launched on every call without checking first. The answer always
                // arrives asynchronously through onResult.
                host.permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
            }
            "getTorrentAppList" -> host.lifecycleScope.launch(Dispatchers.IO) { TorrentAppListCall(call, result).invoke() }
            "googlePlayServiceAvailable" -> host.lifecycleScope.launch(Dispatchers.IO) {
                PlayServicesCheck(
                    host,
                    result
                ).invoke()
            }
            "setRoomActiveEgress" -> host.lifecycleScope.launch(Dispatchers.IO) { SetRoomActiveEgress(call, result).invoke() }
            "nativeLibsLoaded" -> host.lifecycleScope.launch(Dispatchers.IO) { IsInitializedRunner(result).invoke() }
            else -> result.notImplemented()
        }
    }

    /**
     * A handler built with mode 0 must be registered only with the notification-permission
     * launcher. Any other mode must be registered with the VPN launcher, because each branch casts
     * value to that launcher's result type.
     */
    override fun onResult(value: Any?) {
        val host = this.activity
        when (mode) {
            0 -> {
                // Throws if value is null or not a Boolean, so this branch relies on the launcher
                // always delivering a Boolean.
                val granted = value as Boolean
                // If no callback was stored, the result is dropped silently. The callback stays in
                // the field after it runs.
                host.notificationPermissionCallback?.invoke(granted)
            }
            else -> {
                // Throws if value is not a LaunchResult. Any result code other than -1, for
                // example when the user cancels the dialog, reports false and so reaches the
                // denial error.
                val launchResult = value as LaunchResult
                // -1 is Activity.RESULT_OK
                host.vpnPermissionCallback?.invoke(launchResult.resultCode == -1)
            }
        }
    }
}
