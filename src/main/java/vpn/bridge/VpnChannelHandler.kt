/*
 * Routes Flutter method-channel calls to native handlers and passes Android permission results
 * back to the Dart calls that wait for them. For every name except the two permission checks and
 * unknown names, onMethodCall starts a coroutine on Dispatchers.IO in the activity's
 * lifecycleScope and hands it the MethodCall and Result, so the reply comes later from that
 * handler rather than from this class. The permission checks run on the calling thread instead.
 * They store a Boolean callback in a field of MainActivity and launch a system request.
 * onActivityResult later reads that field and turns the answer into success(true) or an error.
 */
package vpn.bridge

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import android.net.VpnService
import androidx.lifecycle.lifecycleScope
import com.journey.vpn.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Dispatches Flutter method-channel calls for [MainActivity]; anything not recognized
 * returns notImplemented(). As an activity result callback, [mode] 0 handles the
 * notification permission result and any other value the VPN permission result.
 */
class VpnChannelHandler(val activity: MainActivity, val mode: Int) :
    MethodChannel.MethodCallHandler, ActivityResultCallback<Any?> {

    /**
     * Returns as soon as a branch has started its coroutine or launched a request, so on every
     * path except else, checkVpnPermission with permission already granted, and a throw in the
     * login branch, the Result is still unanswered when this method exits.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val host = this.activity
        // The method name must equal one of these strings exactly, including case. Branches that
        // launch a coroutine do not reply to result themselves, so replying is left to the code
        // result is passed to.
        when (call.method) {
            "initClientBackend" -> host.lifecycleScope.launch(Dispatchers.IO) {
                // Runs inside the launched coroutine on an IO thread. Besides call and result it
                // receives the activity itself, as do RefreshConnection, GoogleSignOutRunner,
                // GoogleSignInRunner, GetAppListCall and PlayServicesCheck; the other handlers get
                // no reference to host.
                GetStatus(
                    host,
                    call,
                    result
                )
            }
            "connect" -> host.lifecycleScope.launch(Dispatchers.IO) { ConnectRunner(call, result).run() }
            "disconnect" -> host.lifecycleScope.launch(Dispatchers.IO) { DisconnectConnection(result) }
            "pauseConnection" -> host.lifecycleScope.launch(Dispatchers.IO) { PauseConnectionRunner(result).run() }
            "resumeConnection" -> host.lifecycleScope.launch(Dispatchers.IO) { ResumeConnection(result) }
            "cancelConnection" -> host.lifecycleScope.launch(Dispatchers.IO) { CancelConnection(result) }
            "refreshConnection" -> host.lifecycleScope.launch(Dispatchers.IO) { RefreshConnection(host, call, result) }
            "connectToRoom" -> host.lifecycleScope.launch(Dispatchers.IO) { (ConnectToRoomHandler(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "setProxy" -> host.lifecycleScope.launch(Dispatchers.IO) { SetProxyRunner(call, result).run() }
            "testProxy" -> host.lifecycleScope.launch(Dispatchers.IO) { TestProxyRunner(call, result).run() }
            "setProtocol" -> host.lifecycleScope.launch(Dispatchers.IO) { SetProtocolRunner(call, result).run() }
            "setSelfEgressEligible" -> host.lifecycleScope.launch(Dispatchers.IO) {
                // Called directly in the coroutine body. Branches written as a cast to suspend
                // CoroutineScope.() -> Unit instead invoke the object with the launched
                // coroutine's own scope as receiver, and the .run() branches call run on a newly
                // built object. All three forms run on the IO dispatcher.
                SetSelfEgressEligible(
                    call,
                    result
                )
            }
            "getRoomConnectionStatus" -> host.lifecycleScope.launch(Dispatchers.IO) {
                (GetRoomConnectionStatus(
                    call,
                    result, null
                ) as suspend CoroutineScope.() -> Unit).invoke(this)
            }
            "getConnectedPeer" -> host.lifecycleScope.launch(Dispatchers.IO) {
                // Gets only call and result, so whatever it needs beyond the call's arguments has
                // to come from somewhere other than the activity.
                GetConnectedPeer(
                    call,
                    result
                )
            }
            "getRoomMembers" -> host.lifecycleScope.launch(Dispatchers.IO) { (GetRoomMembers(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "setTransportObfuscationType" -> host.lifecycleScope.launch(Dispatchers.IO) {
                // The name starts with a lowercase letter, unlike most handlers here; it is used
                // as a function called with call and result inside the coroutine.
                setTransportObfuscation(
                    call,
                    result
                )
            }
            "loginWithEmailAndPassword" -> {
                // The flag is set synchronously, before the login coroutine is launched, so it is
                // already in place when that coroutine runs. The !! throws here on the calling
                // thread if signedIn is still null, and then no coroutine starts.
                if (!host.googleAuth.signedIn!!) host.googleAuth.waitingForResult = true
                // Starts only after the flag line has finished. When signedIn is true,
                // waitingForResult is left unchanged rather than set to false, so a value left
                // over from an earlier call remains.
                host.lifecycleScope.launch(Dispatchers.IO) { (EmailLoginCall(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            }
            "loginWithToken" -> host.lifecycleScope.launch(Dispatchers.IO) { (TokenLoginCall(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "upgradeClientBackendToPaid" -> host.lifecycleScope.launch(Dispatchers.IO) {
                (UpgradeClientBackendToPaid(
                    result, null
                ) as suspend CoroutineScope.() -> Unit).invoke(this)
            }
            "downgradeClientBackendToFree" -> host.lifecycleScope.launch(Dispatchers.IO) {
                (DowngradeClientHandler(
                    result, null
                ) as suspend CoroutineScope.() -> Unit).invoke(this)
            }
            "requestNewAuthToken" -> host.lifecycleScope.launch(Dispatchers.IO) { (RequestNewAuthTokenHandler(result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "logoutGoogleOneTap" -> host.lifecycleScope.launch(Dispatchers.IO) { GoogleSignOutRunner(host, result).run() }
            "registerWithEmailAndPassword" -> host.lifecycleScope.launch(Dispatchers.IO) {
                (RegisterWithEmailAndPassword(
                    call,
                    result, null
                ) as suspend CoroutineScope.() -> Unit).invoke(this)
            }
            "autoLoginWithEmail" -> host.lifecycleScope.launch(Dispatchers.IO) { (AutoLoginEmailCall(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "googleSso" -> host.lifecycleScope.launch(Dispatchers.IO) { (SignInHandler(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "microsoftSso" -> host.lifecycleScope.launch(Dispatchers.IO) { (MicrosoftSsoHandler(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "startGoogleOneTap" -> host.lifecycleScope.launch(Dispatchers.IO) { GoogleSignInRunner(host, call, result).run() }
            "sendVerifyEmailEmail" -> host.lifecycleScope.launch(Dispatchers.IO) { (SendVerifyEmail(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "resetPassword" -> host.lifecycleScope.launch(Dispatchers.IO) { (ResetPassword(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "sendResetPasswordEmail" -> host.lifecycleScope.launch(Dispatchers.IO) {
                (SendResetPasswordEmail(
                    call,
                    result, null
                ) as suspend CoroutineScope.() -> Unit).invoke(this)
            }
            "verifyEmailVerificationCode" -> host.lifecycleScope.launch(Dispatchers.IO) {
                (VerifyEmailVerificationCode(
                    call,
                    result, null
                ) as suspend CoroutineScope.() -> Unit).invoke(this)
            }
            "verifyResetPasswordCode" -> host.lifecycleScope.launch(Dispatchers.IO) {
                (VerifyResetPasswordCode(
                    call,
                    result, null
                ) as suspend CoroutineScope.() -> Unit).invoke(this)
            }
            "registerAnonymous" -> host.lifecycleScope.launch(Dispatchers.IO) { (RegisterAnonymous(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "renameDevice" -> host.lifecycleScope.launch(Dispatchers.IO) { (RenameDevice(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "deleteAccount" -> host.lifecycleScope.launch(Dispatchers.IO) { (DeleteAccount(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "clearUserData" -> host.lifecycleScope.launch(Dispatchers.IO) { (ClearUserData(result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "blockMember" -> host.lifecycleScope.launch(Dispatchers.IO) { (BlockMember(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "unblockAccount" -> host.lifecycleScope.launch(Dispatchers.IO) { (UnblockAccount(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "listBlockedAccounts" -> host.lifecycleScope.launch(Dispatchers.IO) { (ListBlockedAccounts(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "getRegionList" -> host.lifecycleScope.launch(Dispatchers.IO) { (GetRegionListHandler(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "getRoomList" -> host.lifecycleScope.launch(Dispatchers.IO) { (GetRoomListHandler(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "createRoom" -> host.lifecycleScope.launch(Dispatchers.IO) { (CreateRoomCall(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "deleteRoom" -> host.lifecycleScope.launch(Dispatchers.IO) { (DeleteRoomCall(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "renameRoom" -> host.lifecycleScope.launch(Dispatchers.IO) { (RenameRoomCall(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "leaveRoom" -> host.lifecycleScope.launch(Dispatchers.IO) { (LeaveRoomCall(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "approveHost" -> host.lifecycleScope.launch(Dispatchers.IO) { (ApproveHostCall(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "denyHost" -> host.lifecycleScope.launch(Dispatchers.IO) { (DenyHostCall(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "advertiseHost" -> host.lifecycleScope.launch(Dispatchers.IO) { (AdvertiseHostHandler(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "revokeHost" -> host.lifecycleScope.launch(Dispatchers.IO) { (RevokeHostCall(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "listRoomHosts" -> host.lifecycleScope.launch(Dispatchers.IO) { (ListRoomHostsHandler(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "listRoomRoutes" -> host.lifecycleScope.launch(Dispatchers.IO) { (ListRoomRoutesHandler(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "approveRoute" -> host.lifecycleScope.launch(Dispatchers.IO) { (ApproveRouteHandler(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "denyRoute" -> host.lifecycleScope.launch(Dispatchers.IO) { (DenyRouteHandler(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "revokeRoute" -> host.lifecycleScope.launch(Dispatchers.IO) { (RevokeRouteHandler(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "advertiseRoute" -> host.lifecycleScope.launch(Dispatchers.IO) { (AdvertiseRouteHandler(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "setHostEnabled" -> host.lifecycleScope.launch(Dispatchers.IO) { SetHostEnabled(call, result) }
            "extendConnectionTime" -> host.lifecycleScope.launch(Dispatchers.IO) {
                // Like SetHostEnabled and SetRoomActiveEgress, called as a plain function inside
                // the coroutine body with call and result.
                ExtendConnectionTime(
                    call,
                    result
                )
            }
            "listPendingMembers" -> host.lifecycleScope.launch(Dispatchers.IO) { (ListPendingMembers(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "approvePendingMember" -> host.lifecycleScope.launch(Dispatchers.IO) {
                (ApprovePendingMember(
                    call,
                    result, null
                ) as suspend CoroutineScope.() -> Unit).invoke(this)
            }
            "denyPendingMember" -> host.lifecycleScope.launch(Dispatchers.IO) { (DenyPendingMember(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "removeMember" -> host.lifecycleScope.launch(Dispatchers.IO) { (RemoveMember(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "listRoomFiles" -> host.lifecycleScope.launch(Dispatchers.IO) { (ListRoomFiles(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "downloadRoomFile" -> host.lifecycleScope.launch(Dispatchers.IO) { (DownloadRoomFile(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "uploadRoomFile" -> host.lifecycleScope.launch(Dispatchers.IO) { (UploadRoomFile(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "deleteRoomFile" -> host.lifecycleScope.launch(Dispatchers.IO) { (DeleteRoomFile(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "setRoomFileTtl" -> host.lifecycleScope.launch(Dispatchers.IO) { (SetRoomFileTtl(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "createRoomInvite" -> host.lifecycleScope.launch(Dispatchers.IO) { CreateRoomInviteRunner(call, result).run() }
            "listRoomInvites" -> host.lifecycleScope.launch(Dispatchers.IO) { (ListRoomInvites(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "revokeRoomInvite" -> host.lifecycleScope.launch(Dispatchers.IO) { (RevokeRoomInviteHandler(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "joinRoom" -> host.lifecycleScope.launch(Dispatchers.IO) { (JoinRoomCall(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "getAvailableSubscriptions" -> host.lifecycleScope.launch(Dispatchers.IO) {
                (GetAvailableSubscriptionsHandler(
                    call,
                    result, null
                ) as suspend CoroutineScope.() -> Unit).invoke(this)
            }
            "processPurchase" -> host.lifecycleScope.launch(Dispatchers.IO) { (ProcessPurchaseHandler(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "checkVpnPermission" -> {
                // Built before the check so that both paths reply through the same code: the path
                // where access is already granted calls it at once, and the dialog path calls it
                // later from onActivityResult.
                val callback: (Boolean) -> Unit = { granted ->
                    if (granted) {
                        // Only a grant produces a value reply. A refusal never returns false; the
                        // Dart side gets a platform error instead.
                        result.success(true)
                    } else {
                        // The error code VPN_PERMISSION_DENIED lets the Dart side tell this
                        // refusal apart from the notification check, which uses the code ERROR.
                        result.error("VPN_PERMISSION_DENIED", "VPN permission was denied", null)
                    }
                }
                // VpnService.prepare runs synchronously on the thread that delivered the call, not
                // in a coroutine. It returns null when this app is already prepared, and otherwise
                // returns an intent for the system consent dialog.
                val intent = VpnService.prepare(host)
                // A non-null intent means the user still has to grant VPN access
                if (intent != null) {
                    // The callback has to be stored before the launch, because onActivityResult finds it
                    // through the activity field. Only one callback is held, so a second request
                    // made before the first result replaces the first request's callback.
                    host.vpnPermissionCallback = callback
                    // Nothing replies here. The Result is answered only when onActivityResult
                    // invokes the stored callback. Until then, this call stays pending on the Dart
                    // side.
                    host.vpnPermissionLauncher.launch(intent)
                } else {
                    // Replies right away on the calling thread without touching
                    // vpnPermissionCallback, so any callback stored by an earlier pending request
                    // is left in place.
                    callback(true)
                }
            }
            "listInstalledTorrents" -> host.lifecycleScope.launch(Dispatchers.IO) { (GetAppListCall(host, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "checkNotificationPermission" -> {
                // As with the VPN check, denial becomes an error with code ERROR. The callback is
                // stored before the launch so onActivityResult with mode 0 can reach it.
                host.notificationPermissionCallback = { granted ->
                    if (granted) {
                        // Only a grant replies with a value, so the Dart caller never sees false
                        // from this check.
                        result.success(true)
                    } else {
                        result.error("ERROR", "Notification permission denied", null)
                    }
                }
                // The request is launched on every call without checking first. The answer always
                // arrives asynchronously through onActivityResult.
                host.permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
            }
            "getTorrentAppList" -> host.lifecycleScope.launch(Dispatchers.IO) { (TorrentAppListCall(call, result, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            "googlePlayServiceAvailable" -> host.lifecycleScope.launch(Dispatchers.IO) {
                // Receives host and result but not call, so it reads no arguments from the Dart
                // side.
                PlayServicesCheck(
                    host,
                    result
                )
            }
            "setRoomActiveEgress" -> host.lifecycleScope.launch(Dispatchers.IO) { SetRoomActiveEgress(call, result) }
            "nativeLibsLoaded" -> host.lifecycleScope.launch(Dispatchers.IO) { IsInitializedRunner(result).run() }
            else -> result.notImplemented()
        }
    }

    /**
     * One class serves two launchers with different result types, which is why the parameter is
     * Any? and mode decides how it is cast. For example, an instance built with mode 0 expects the
     * Boolean from the notification launcher, and an instance built with mode 1 expects the
     * ActivityResult from the VPN launcher.
     */
    override fun onActivityResult(value: Any?) {
        val host = this.activity
        // mode is fixed at construction, so each instance always takes the same branch. Only 0 is
        // special; every other value, negative ones included, is treated as a VPN result.
        when (mode) {
            0 -> {
                // The cast to a non-null Boolean throws if value is null or is not a Boolean, and
                // in that case no callback runs.
                val granted = value as Boolean
                // The safe call skips the reply when no callback has been stored. The callback is
                // not cleared after it runs, so it stays set until the next
                // checkNotificationPermission call replaces it.
                host.notificationPermissionCallback?.invoke(granted)
            }
            else -> {
                // Throws if value is not an ActivityResult. Any result code other than -1, for
                // example when the user cancels the dialog, reports false and so reaches the
                // denial error.
                val launchResult = value as ActivityResult
                // -1 is Activity.RESULT_OK
                host.vpnPermissionCallback?.invoke(launchResult.resultCode == -1)
            }
        }
    }
}
