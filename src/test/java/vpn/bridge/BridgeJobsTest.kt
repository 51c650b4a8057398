/*
 * Drives the app's bridge calls end to end; each test gets a fresh DartSide in start(), so
 * MainActivity is rebuilt per test and reached only through the helpers below. Two failure shapes
 * are checked. A missing or empty argument comes back as DartSide.Error, while a request the
 * server refuses still arrives as Success whose JSON text has an "error" key. The signed-in
 * account is shared state: registerAnonymous, the login calls and signInAs switch it, so many
 * steps only hold after the switch before them. Verification and reset codes are read back from
 * mail files under the temp directory.
 */
package vpn.bridge

import com.journey.vpn.DartSide
import com.journey.vpn.DartSide.Error
import com.journey.vpn.DartSide.Success
import com.journey.vpn.backend.NativeBackend
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account, room, host, file, invite and store calls, each from Dart through MainActivity's channel. */
@RunWith(RobolectricTestRunner::class)
class BridgeJobsTest {
    private lateinit var dart: DartSide

    @Before
    fun start() {
        dart = DartSide()
    }

    /**
     * mapOf(*args) with no pairs sends an empty map, not null.
     */
    private fun reply(method: String, vararg args: Pair<String, Any?>) = dart.call(method, mapOf(*args))
    /**
     * The casts fail the test at the call with a ClassCastException when the reply is an Error or
     * NotImplemented.
     */
    private fun text(method: String, vararg args: Pair<String, Any?>) = (reply(method, *args) as Success).value as String
    private fun obj(method: String, vararg args: Pair<String, Any?>) = JSONObject(text(method, *args))
    private fun arr(method: String, vararg args: Pair<String, Any?>) = JSONArray(text(method, *args))
    private fun refused(method: String, vararg args: Pair<String, Any?>) = assertTrue(obj(method, *args).has("error"))
    /**
     * arg("name") equals Error("ARG", "Missing or empty argument: name"), the shape string
     * arguments fail with; numeric ids use "Missing argument:" instead.
     */
    private fun arg(key: String) = Error("ARG", "Missing or empty argument: $key")
    /**
     * Switches the signed-in account by replaying the refreshToken of a session returned earlier.
     */
    private fun signInAs(session: JSONObject) = obj("loginWithToken", "refreshToken" to session.getString("refreshToken"))
    /**
     * Takes one field per element in array order, e.g. [{name: Home}, {name: Office}] gives [Home,
     * Office].
     */
    private fun ids(list: JSONArray, key: String) = (0 until list.length()).map { list.getJSONObject(it).get(key) }

    /** The last code of [purpose] the account server mailed to [email]. */
    private fun mailed(email: String, purpose: String) =
        File(System.getProperty("java.io.tmpdir"), "native-backend/mail/$email").readLines()
            .last { it.startsWith("$purpose ") }.substringAfter(' ')

    private fun newRoom(name: String) = obj("createRoom", "name" to name).getString("shareCode")

    @Test
    fun accountCalls() {
        // The nanoTime-based address keeps this registration unique across runs.
        val email = "user${System.nanoTime()}@example.com"
        // A missing email is an Error with an empty code, unlike the ARG errors of the room calls.
        assertEquals(Error("", "Missing email"), reply("registerWithEmailAndPassword", "password" to "secret1"))
        val account = obj("registerWithEmailAndPassword", "email" to email, "password" to "secret1")
        // Registering the same email twice is a refusal, not an Error.
        refused("registerWithEmailAndPassword", "email" to email, "password" to "secret1")
        refused("loginWithEmailAndPassword", "email" to email, "password" to "wrong-one")
        val id = account.getString("accountId")
        assertEquals(id, obj("loginWithEmailAndPassword", "email" to email, "password" to "secret1").getString("accountId"))
        assertEquals(id, signInAs(account).getString("accountId"))
        assertEquals(Error("", "Missing refreshToken"), reply("loginWithToken"))
        // autoLoginWithEmail signs in by address alone, but only for an account that exists.
        assertEquals(id, obj("autoLoginWithEmail", "email" to email).getString("accountId"))
        refused("autoLoginWithEmail", "email" to "nobody@example.com")

        // Acts on whichever account is signed in, here the one just logged in.
        assertEquals(email, obj("sendVerifyEmailEmail").getString("email"))
        // An empty code fails in the bridge as an Error, while an unknown code reaches the server
        // and is refused.
        assertEquals(Error("", "Failed to verifyEmailVerificationCode. OobCode is empty"),
            reply("verifyEmailVerificationCode", "oobCode" to ""))
        refused("verifyEmailVerificationCode", "oobCode" to "not-a-code")
        // mailed() takes the last mail-file line starting with the purpose and a space and returns
        // what follows; that code verifies the address, and the next login reports it.
        assertTrue(obj("verifyEmailVerificationCode", "oobCode" to mailed(email, "verify")).getBoolean("emailVerified"))
        assertTrue(obj("loginWithEmailAndPassword", "email" to email, "password" to "secret1").getBoolean("emailVerified"))

        assertEquals(Error("", "Failed to sendResetPasswordEmail. Email is empty"), reply("sendResetPasswordEmail", "email" to ""))
        obj("sendResetPasswordEmail", "email" to email)
        val reset = mailed(email, "reset")
        assertEquals(email, obj("verifyResetPasswordCode", "oobCode" to reset).getString("email"))
        // Leaving out the password fails before the server is asked.
        assertEquals(Error("", "Failed to resetPassword. Password or OobCode is empty"), reply("resetPassword", "oobCode" to reset))
        obj("resetPassword", "password" to "secret2", "oobCode" to reset)
        // After the reset the old password is refused and only the new one works.
        refused("loginWithEmailAndPassword", "email" to email, "password" to "secret1")
        obj("loginWithEmailAndPassword", "email" to email, "password" to "secret2")

        assertEquals("Pixel", obj("renameDevice", "newName" to "Pixel").getString("name"))
        assertEquals(arg("newName"), reply("renameDevice", "newName" to ""))
        // These two answer with a plain Success(true) rather than JSON text.
        assertEquals(Success(true), reply("requestNewAuthToken"))
        assertEquals(Success(true), reply("downgradeClientBackendToFree"))
        val firebaseId = "ms-${System.nanoTime()}"
        // The returned accountId equals the firebaseId passed in; an empty tenantId is rejected
        // with the message below.
        assertEquals(firebaseId, obj("microsoftSso", "firebaseId" to firebaseId, "tenantId" to "t").getString("accountId"))
        assertEquals(Error("", "Failed to sign in via Microsoft SSO. FirebaseId is empty"),
            reply("microsoftSso", "firebaseId" to "ms", "tenantId" to ""))
        val anonymous = obj("registerAnonymous")
        assertTrue(anonymous.isNull("email"))
        // After clearUserData nothing is signed in, so room calls are refused.
        assertEquals(Success(true), reply("clearUserData"))
        refused("getRoomList")

        obj("loginWithEmailAndPassword", "email" to email, "password" to "secret2")
        // deleteAccount needs the signed-in account's own email: empty is an Error, another
        // address is a refusal, and after deletion the login fails.
        assertEquals(Error("", "Failed to sendResetPasswordEmail. Email is empty"), reply("deleteAccount", "email" to ""))
        refused("deleteAccount", "email" to "other@example.com")
        assertTrue(obj("deleteAccount", "email" to email).getBoolean("deleted"))
        refused("loginWithEmailAndPassword", "email" to email, "password" to "secret2")
    }

    @Test
    fun roomCalls() {
        // Registering creates and signs in a new account; this one owns the rooms created next.
        val owner = obj("registerAnonymous")
        assertEquals(arg("name"), reply("createRoom", "name" to ""))
        val room = newRoom("Home")
        newRoom("Office")
        // Rooms are listed in creation order.
        assertEquals(listOf("Home", "Office"), ids(arr("getRoomList"), "name"))
        assertEquals("Den", obj("renameRoom", "shareCode" to room, "newName" to "Den").getString("name"))
        assertEquals(arg("newName"), reply("renameRoom", "shareCode" to room))

        // Registering the member moves the session away from the owner, so its rename is refused.
        val member = obj("registerAnonymous")
        val memberId = member.getString("accountId")
        val device = member.getString("deviceId")
        refused("renameRoom", "shareCode" to room, "newName" to "Mine")
        // A join by share code waits for the owner as pending.
        assertEquals("pending", obj("joinRoom", "shareCode" to room).getString("status"))
        signInAs(owner)
        assertEquals(listOf(memberId), ids(arr("listPendingMembers", "shareCode" to room), "accountId"))
        // Deny and approve need the member's deviceId as well as the accountId.
        assertEquals(arg("deviceId"), reply("denyPendingMember", "shareCode" to room, "accountId" to memberId))
        obj("denyPendingMember", "shareCode" to room, "accountId" to memberId, "deviceId" to device)
        assertEquals(0, arr("listPendingMembers", "shareCode" to room).length())
        signInAs(member)
        // A denied member may ask again, and this time the owner approves.
        obj("joinRoom", "shareCode" to room)
        signInAs(owner)
        obj("approvePendingMember", "shareCode" to room, "accountId" to memberId, "deviceId" to device)
        // Two members: the owner and the approved member.
        assertEquals(2, arr("getRoomMembers", "shareCode" to room).length())
        assertEquals(arg("shareCode"), reply("getRoomMembers", "shareCode" to ""))
        obj("removeMember", "shareCode" to room, "accountId" to memberId, "deviceId" to device)
        // Removing the same member a second time is refused.
        refused("removeMember", "shareCode" to room, "accountId" to memberId, "deviceId" to device)
        assertEquals(1, arr("getRoomMembers", "shareCode" to room).length())

        assertEquals(arg("deviceId"), reply("setRoomActiveEgress", "shareCode" to room))
        // The egress device is refused until the signed-in account marks itself eligible.
        refused("setRoomActiveEgress", "shareCode" to room, "deviceId" to device)
        assertTrue(obj("setSelfEgressEligible", "shareCode" to room, "eligible" to true).getBoolean("egressEligible"))
        obj("setRoomActiveEgress", "shareCode" to room, "deviceId" to device)
        // connectToRoom takes roomShareCode, not shareCode, and answers with a non-empty
        // roomToken.
        assertTrue(obj("connectToRoom", "roomShareCode" to room).getString("roomToken").isNotEmpty())
        assertEquals(Error("", "Failed to connect to room. roomShareCode is null or empty"), reply("connectToRoom"))
        val status = obj("getRoomConnectionStatus", "shareCode" to room)
        assertTrue(status.getBoolean("connected"))
        assertEquals(device, status.getString("activeEgress"))
        // The signed-in owner cannot leave their own room.
        refused("leaveRoom", "shareCode" to room)

        assertEquals(arg("accountId"), reply("blockMember", "shareCode" to room, "accountId" to ""))
        obj("blockMember", "shareCode" to room, "accountId" to memberId)
        assertEquals(listOf(memberId), ids(arr("listBlockedAccounts", "shareCode" to room), "accountId"))
        signInAs(member)
        // A blocked account cannot rejoin until it is unblocked; a second unblock is refused.
        refused("joinRoom", "shareCode" to room)
        signInAs(owner)
        obj("unblockAccount", "shareCode" to room, "accountId" to memberId)
        refused("unblockAccount", "shareCode" to room, "accountId" to memberId)
        assertEquals(0, arr("listBlockedAccounts", "shareCode" to room).length())
        signInAs(member)
        obj("joinRoom", "shareCode" to room)
        signInAs(owner)
        obj("approvePendingMember", "shareCode" to room, "accountId" to memberId, "deviceId" to device)
        signInAs(member)
        // Leaving echoes the share code under "left", after which the member may not list members.
        assertEquals(room, obj("leaveRoom", "shareCode" to room).getString("left"))
        refused("getRoomMembers", "shareCode" to room)

        signInAs(owner)
        obj("deleteRoom", "shareCode" to room)
        // The deleted room drops out of the list and cannot be deleted again.
        assertFalse(room in ids(arr("getRoomList"), "shareCode"))
        refused("deleteRoom", "shareCode" to room)
    }

    @Test
    fun hostAndRouteCalls() {
        obj("registerAnonymous")
        val room = newRoom("Lab")
        // The shareCode pair is passed first in every call below.
        val r = "shareCode" to room
        assertEquals(arg("hostIp"), reply("advertiseHost", r, "name" to "nas"))
        // An address with an octet above 255 gets past the bridge and is refused by the server.
        refused("advertiseHost", r, "name" to "nas", "hostIp" to "10.0.0.300")
        val nas = obj("advertiseHost", r, "name" to "nas", "hostIp" to "10.0.0.5").getInt("hostId")
        val printer = obj("advertiseHost", r, "name" to "printer", "hostIp" to "10.0.0.9").getInt("hostId")
        assertEquals("approved", obj("approveHost", r, "hostId" to nas).getString("status"))
        // An approved host cannot be denied, but it can be revoked.
        refused("denyHost", r, "hostId" to nas)
        // Numeric ids are checked for presence only, hence "Missing argument" without "or empty".
        assertEquals(Error("ARG", "Missing argument: hostId"), reply("approveHost", r))
        assertEquals("denied", obj("denyHost", r, "hostId" to printer).getString("status"))
        assertEquals("revoked", obj("revokeHost", r, "hostId" to nas).getString("status"))
        assertFalse(obj("setHostEnabled", r, "hostId" to nas, "enabled" to false).getBoolean("enabled"))
        assertEquals(Error("ARG", "Missing argument: hostId"), reply("setHostEnabled", r))
        // Hosts are listed in the order they were advertised, each with its latest status.
        assertEquals(listOf("revoked", "denied"), ids(arr("listRoomHosts", r), "status"))
        assertEquals(arg("shareCode"), reply("listRoomHosts"))

        assertEquals(arg("cidr"), reply("advertiseRoute", r, "cidr" to ""))
        // A prefix length over 32 is refused.
        refused("advertiseRoute", r, "cidr" to "10.1.0.0/40")
        val lan = obj("advertiseRoute", r, "cidr" to "10.1.0.0/16").getInt("routeId")
        val vpn = obj("advertiseRoute", r, "cidr" to "192.168.7.0/24").getInt("routeId")
        // A route can be revoked only after it is approved.
        refused("revokeRoute", r, "routeId" to lan)
        assertEquals("approved", obj("approveRoute", r, "routeId" to lan).getString("status"))
        assertEquals("revoked", obj("revokeRoute", r, "routeId" to lan).getString("status"))
        assertEquals("denied", obj("denyRoute", r, "routeId" to vpn).getString("status"))
        assertEquals(Error("ARG", "Missing argument: routeId"), reply("denyRoute", r))
        // Revoked and denied routes stay listed.
        assertEquals(listOf("10.1.0.0/16", "192.168.7.0/24"), ids(arr("listRoomRoutes", r), "cidr"))
    }

    @Test
    fun fileCalls() {
        obj("registerAnonymous")
        val room = newRoom("Share")
        val r = "shareCode" to room
        // A fresh directory per run holds the source files and the download target.
        val dir = File(System.getProperty("java.io.tmpdir"), "bridge-files-${System.nanoTime()}").apply { mkdirs() }
        val notes = File(dir, "notes.txt").apply { writeText("first file") }
        // The bytes include 0 and -1, so the comparison after download checks a binary round trip.
        val photo = File(dir, "photo.bin").apply { writeBytes(byteArrayOf(1, 2, 3, 0, -1)) }
        assertEquals(arg("srcPath"), reply("uploadRoomFile", r, "srcPath" to ""))
        // A path that does not exist is refused by the server rather than rejected as an argument.
        refused("uploadRoomFile", r, "srcPath" to File(dir, "missing").path)
        val notesId = obj("uploadRoomFile", r, "srcPath" to notes.path, "contentType" to "text/plain").getString("fileId")
        val photo1 = obj("uploadRoomFile", r, "srcPath" to photo.path)
        // Without a contentType the upload is stored as application/octet-stream.
        assertEquals("application/octet-stream", photo1.getString("contentType"))
        assertEquals(listOf("notes.txt", "photo.bin"), ids(arr("listRoomFiles", r), "name"))

        val dest = File(dir, "copy/photo.bin")
        assertEquals(arg("destPath"), reply("downloadRoomFile", r, "fileId" to photo1.getString("fileId")))
        // The copy directory does not exist beforehand, yet the download succeeds and writes
        // identical bytes.
        obj("downloadRoomFile", r, "fileId" to photo1.getString("fileId"), "destPath" to dest.path)
        assertArrayEquals(photo.readBytes(), dest.readBytes())

        assertEquals(arg("fileId"), reply("deleteRoomFile", r, "fileId" to ""))
        obj("deleteRoomFile", r, "fileId" to notesId)
        // A deleted file can no longer be downloaded and leaves the list.
        refused("downloadRoomFile", r, "fileId" to notesId, "destPath" to dest.path)
        assertEquals(listOf("photo.bin"), ids(arr("listRoomFiles", r), "name"))
        assertEquals(7, obj("setRoomFileTtl", r, "days" to 7).getInt("ttlDays"))
        // setRoomFileTtl and listRoomFiles both require shareCode.
        assertEquals(arg("shareCode"), reply("setRoomFileTtl", "days" to 7))
        assertEquals(arg("shareCode"), reply("listRoomFiles"))
        dir.deleteRecursively()
    }

    @Test
    fun inviteCalls() {
        val owner = obj("registerAnonymous")
        val room = newRoom("Club")
        val r = "shareCode" to room
        assertEquals(arg("shareCode"), reply("createRoomInvite", "expiresInMinutes" to 60))
        // One invite is single-use with a 60-minute expiry; the other needs the owner's approval.
        val open = obj("createRoomInvite", r, "expiresInMinutes" to 60, "singleUse" to true).getString("code")
        val vetted = obj("createRoomInvite", r, "requiresApproval" to true).getString("code")
        // Invites are listed in creation order.
        assertEquals(listOf(open, vetted), ids(arr("listRoomInvites", r), "code"))

        // Each registerAnonymous here signs in a new joiner; the first uses the open invite, and
        // the second finds it spent.
        obj("registerAnonymous")
        assertEquals("joined", obj("joinRoom", "shareCode" to open).getString("status"))
        obj("registerAnonymous")
        refused("joinRoom", "shareCode" to open)
        // The vetted invite leaves a joiner pending instead of joining them.
        assertEquals("pending", obj("joinRoom", "shareCode" to vetted).getString("status"))

        signInAs(owner)
        // The used single-use invite is no longer listed.
        assertEquals(listOf(vetted), ids(arr("listRoomInvites", r), "code"))
        assertEquals(arg("code"), reply("revokeRoomInvite", "code" to ""))
        obj("revokeRoomInvite", "code" to vetted)
        assertEquals(0, arr("listRoomInvites", r).length())
        obj("registerAnonymous")
        // After revocation the invite code admits no one.
        refused("joinRoom", "shareCode" to vetted)
        assertEquals(arg("shareCode"), reply("listRoomInvites"))
    }

    @Test
    fun listAndStoreCalls() {
        // With no one signed in, the three list downloads fail as Error code 400.
        reply("clearUserData")
        assertEquals(Error("400", "Failed to download region list"), reply("getRegionList"))
        assertEquals(Error("400", "Failed to download torrent app list"), reply("getTorrentAppList"))
        assertEquals(Error("400", "Failed to download list of available subscriptions"), reply("getAvailableSubscriptions"))

        val account = obj("registerAnonymous")
        // Once signed in, each list has at least two entries.
        assertTrue(arr("getRegionList").length() >= 2)
        assertTrue(arr("getTorrentAppList").length() >= 2)
        val products = ids(arr("getAvailableSubscriptions"), "productId")
        assertTrue(products.size >= 2)
        val purchase = arrayOf("purchaseSource" to "google_play", "productId" to products[0], "purchaseToken" to "token-1")
        // Without the paid flag a purchase is reported unpaid; the upgrade call still answers true
        // while the refreshed session stays free.
        assertEquals("unpaid", obj("processPurchase", *purchase).getString("status"))
        assertEquals(Error("", "Failed to process purchase. purchaseToken is null or empty"),
            reply("processPurchase", "purchaseSource" to "google_play", "productId" to products[0]))
        assertEquals(Success(true), reply("upgradeClientBackendToPaid"))
        assertEquals("free", signInAs(account).getString("userType"))

        // Only a test's own call makes the billing stand-in answer paid.
        NativeBackend.billingPaid = true
        // The finally block restores the flag even when an assertion fails, so other tests keep
        // seeing unpaid purchases.
        try {
            assertEquals("paid", obj("processPurchase", *purchase).getString("status"))
            assertEquals(Success(true), reply("upgradeClientBackendToPaid"))
            // Once the purchase is paid, a refreshed session reports userType paid.
            assertEquals("paid", signInAs(account).getString("userType"))
        } finally {
            NativeBackend.billingPaid = false
        }
    }
}
