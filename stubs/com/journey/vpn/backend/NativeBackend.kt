/*
 * Stand-in for the app's native backend: a Go library loaded over JNI that holds the WireGuard
 * tunnel and the client of the app's account, room and region servers. It can't be had here, so
 * this small in-memory replacement does the same work on this machine.
 */
package com.journey.vpn.backend

import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object NativeBackend {
    // ---- accounts, rooms, files, invites, regions, subscriptions ----
    // The account, room and region servers' data lives in the maps below, the bytes of room files
    // and the mail the account server sends (verification and reset codes, one line per message)
    // in files under [dataDir]. Every call answers JSON text: an object or array, or
    // {"error": "..."} when refused ("" for the region, torrent app and subscription lists).

    /** Set only by a test's own call: whether the store's billing service reports purchases paid. */
    @Volatile
    @JvmField
    var billingPaid = false

    private val dataDir = File(System.getProperty("java.io.tmpdir"), "native-backend")
    private val lock4 = Any()
    private val random = SecureRandom()
    private val accounts = LinkedHashMap<String, Account>()
    private val rooms = LinkedHashMap<String, Room>()
    private val invites = LinkedHashMap<String, Invite>()
    private val codes = HashMap<String, Pair<String, Account>>() // oobCode -> (purpose, account)
    private var current: Account? = null
    private var authToken: String? = null
    private var deviceId = "device-" + token(6)
    private var deviceName = "This device"
    private var signerKey = ""
    private var hybridKey = ""
    private var nextAdvertId = 1

    private val regionTable = listOf(
        arrayOf<Any>(1, "United States", "US", false), arrayOf<Any>(2, "Germany", "DE", false),
        arrayOf<Any>(3, "Japan", "JP", true), arrayOf<Any>(4, "Brazil", "BR", true),
    )
    private val torrentApps = listOf(
        "com.bittorrent.client", "com.utorrent.client", "com.delphicoder.flud",
        "org.proninyaroslav.libretorrent", "org.transdroid.full",
    )
    private val subscriptions = mapOf("premium_monthly" to "P1M", "premium_yearly" to "P1Y")

    private class Account(val id: String, var email: String?, var passwordHash: String?) {
        var emailVerified = false
        var paid = false
        var userType = "free"
        var refreshToken = token(24)
        val devices = LinkedHashMap<String, String>() // deviceId -> name
    }

    private class Member(val accountId: String, val deviceId: String) {
        var egressEligible = false
    }

    /** A host (address = IP) or a route (address = CIDR) that a member advertises into a room. */
    private class Advert(val id: Int, val kind: String, val name: String, val address: String, val accountId: String) {
        var status = "pending"
        var enabled = true
    }

    private class RoomFile(val id: String, val name: String, val contentType: String, val size: Long,
                           val uploaderId: String, val uploadedAt: Long)

    private class Invite(val code: String, val shareCode: String, val expiresAt: Long,
                         val singleUse: Boolean, val requiresApproval: Boolean) {
        var revoked = false
        var used = false
        fun valid() = !revoked && !(singleUse && used) && (expiresAt == 0L || System.currentTimeMillis() < expiresAt)
    }

    private class Room(val shareCode: String, var name: String, val ownerId: String) {
        val members = ArrayList<Member>()
        val pending = ArrayList<Member>()
        val blocked = LinkedHashSet<String>()
        val adverts = ArrayList<Advert>()
        val files = ArrayList<RoomFile>()
        val connected = LinkedHashSet<String>() // device ids connected to the room
        var fileTtlDays = -1
        var activeEgress: String? = null
    }

    private class Refusal(message: String) : Exception(message)

    private fun refuse(message: String): Nothing = throw Refusal(message)

    /** Runs one server call under the lock; a refusal or a failed file answers {"error"} or [onFailure]. */
    private inline fun answer(onFailure: String? = null, block: () -> Any): String = synchronized(lock4) {
        try {
            block().toString()
        } catch (e: Exception) {
            if (e !is Refusal && e !is IOException) throw e
            onFailure ?: JSONObject().put("error", e.message).toString()
        }
    }

    private fun token(bytes: Int): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(bytes).also { random.nextBytes(it) })

    private fun hash(password: String): String =
        MessageDigest.getInstance("SHA-256").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun account(): Account = current ?: refuse("not signed in")

    private fun room(shareCode: String): Room = rooms[shareCode] ?: refuse("no such room")

    private fun joined(shareCode: String): Room =
        room(shareCode).also { r -> if (r.members.none { it.accountId == account().id }) refuse("not a member of this room") }

    private fun owned(shareCode: String): Room =
        room(shareCode).also { if (it.ownerId != account().id) refuse("only the room's owner may do this") }

    private fun byEmail(email: String): Account? = accounts.values.firstOrNull { it.email.equals(email, ignoreCase = true) }

    private fun signIn(account: Account): JSONObject {
        current = account
        authToken = token(24)
        account.devices.putIfAbsent(deviceId, deviceName)
        return session(account)
    }

    private fun session(a: Account): JSONObject = JSONObject().put("accountId", a.id).put("email", a.email ?: JSONObject.NULL)
        .put("emailVerified", a.emailVerified).put("userType", a.userType).put("authToken", authToken)
        .put("authTokenExpiration", System.currentTimeMillis() / 1000 + 3600).put("refreshToken", a.refreshToken)
        .put("deviceId", deviceId)

    /** Delivers a code to the address's mailbox file and returns the code. */
    private fun mail(a: Account, purpose: String): String {
        val code = token(12)
        codes[code] = purpose to a
        val box = File(dataDir, "mail/" + a.email!!.replace(Regex("[^A-Za-z0-9@._-]"), "_"))
        box.parentFile!!.mkdirs()
        box.appendText("$purpose $code\n")
        return code
    }

    private fun code(oobCode: String, purpose: String): Account =
        codes[oobCode]?.takeIf { it.first == purpose }?.second ?: refuse("invalid or expired code")

    private fun checkPassword(password: String) {
        if (password.length < 6) refuse("password must have at least 6 characters")
    }

    /**
     * Of these arguments only the two keys, firebaseId, refreshToken, deviceId, authToken and the
     * make and model are read here. The versions, both expirations, regionList, userType,
     * devicePlatform, isEmulator and reserved are ignored. Accounts exist only in this process's
     * maps, so after the process restarts no stored session finds its account to resume.
     */
    fun initClientBackend(
        hybridKey: String, signerKey: String, versionCode: String, appVersion: String,
        firebaseId: String, refreshToken: String, deviceId: String, authToken: String,
        authTokenExpiration: Long, regionList: String, regionListExpiration: Long,
        userType: String, devicePlatform: String, deviceMake: String, deviceModel: String,
        isEmulator: Int, reserved: Int,
    ): String = answer {
        if (deviceId.isEmpty()) refuse("missing device id")
        this.deviceId = deviceId
        if ("$deviceMake $deviceModel".isNotBlank()) deviceName = "$deviceMake $deviceModel".trim()
        this.signerKey = signerKey.ifEmpty { token(32) }
        this.hybridKey = hybridKey.ifEmpty { token(32) }
        // A stored session resumes when the account server knows the account and its token.
        accounts[firebaseId]?.takeIf { refreshToken.isNotEmpty() && it.refreshToken == refreshToken }?.let {
            current = it
            this.authToken = authToken.ifEmpty { token(24) }
        }
        JSONObject().put("signerKey", this.signerKey).put("hybridKey", this.hybridKey)
    }

    fun registerWithEmailAndPassword(email: String, password: String): String = answer {
        if (!email.contains('@')) refuse("invalid email")
        checkPassword(password)
        if (byEmail(email) != null) refuse("email already registered")
        val a = Account(token(14), email, hash(password))
        accounts[a.id] = a
        signIn(a)
    }

    fun registerAnonymous(): String = answer {
        val a = Account(token(14), null, null)
        accounts[a.id] = a
        signIn(a)
    }

    fun loginWithEmailAndPassword(email: String, password: String): String = answer {
        signIn(byEmail(email)?.takeIf { it.passwordHash == hash(password) } ?: refuse("wrong email or password"))
    }

    fun loginWithToken(refreshToken: String): String = answer {
        signIn(accounts.values.firstOrNull { it.refreshToken == refreshToken } ?: refuse("invalid refresh token"))
    }

    /** Signs in again as an email account that has signed in on this device before. */
    fun autoLoginWithEmail(email: String): String = answer {
        signIn(byEmail(email)?.takeIf { deviceId in it.devices } ?: refuse("no earlier sign-in with this email here"))
    }

    /**
     * Signs in as the account keyed by firebaseId and makes that account on first use. No
     * credential is checked, and tenantId is ignored here.
     */
    fun microsoftSso(firebaseId: String, tenantId: String): String = answer {
        signIn(accounts.getOrPut(firebaseId) { Account(firebaseId, null, null) })
    }

    fun sendVerifyEmailEmail(): String = answer {
        val a = account()
        if (a.email == null) refuse("the account has no email")
        mail(a, "verify")
        JSONObject().put("sent", true).put("email", a.email)
    }

    fun verifyEmailVerificationCode(oobCode: String): String = answer {
        val a = code(oobCode, "verify")
        codes.remove(oobCode)
        a.emailVerified = true
        JSONObject().put("emailVerified", true).put("email", a.email)
    }

    fun sendResetPasswordEmail(email: String): String = answer {
        mail(byEmail(email) ?: refuse("no account with this email"), "reset")
        JSONObject().put("sent", true).put("email", email)
    }

    fun verifyResetPasswordCode(oobCode: String): String = answer {
        JSONObject().put("email", code(oobCode, "reset").email)
    }

    fun resetPassword(password: String, oobCode: String): String = answer {
        val a = code(oobCode, "reset")
        checkPassword(password)
        codes.remove(oobCode)
        a.passwordHash = hash(password)
        JSONObject().put("passwordReset", true).put("email", a.email)
    }

    fun renameDevice(newName: String): String = answer {
        account().devices[deviceId] = newName
        deviceName = newName
        JSONObject().put("deviceId", deviceId).put("name", newName)
    }

    /** Deletes the signed-in account, named by its email: its rooms, memberships and session go too. */
    fun deleteAccount(email: String): String = answer {
        val a = account()
        if (!email.equals(a.email, ignoreCase = true)) refuse("email does not match the signed-in account")
        rooms.values.filter { it.ownerId == a.id }.forEach { dropRoom(it) }
        rooms.values.forEach { r -> r.members.removeAll { it.accountId == a.id }; r.pending.removeAll { it.accountId == a.id } }
        accounts.remove(a.id)
        current = null
        authToken = null
        JSONObject().put("deleted", true)
    }

    /** Forgets this client's session and keys. */
    fun clearUserData(): String = answer {
        current = null
        authToken = null
        signerKey = ""
        hybridKey = ""
        JSONObject().put("cleared", true)
    }

    fun requestNewAuthToken(): String = answer {
        account()
        authToken = token(24)
        JSONObject().put("authToken", authToken).put("authTokenExpiration", System.currentTimeMillis() / 1000 + 3600)
    }

    /** Moves the client to the paid tier only when the account holds a paid subscription. */
    fun upgradeClientBackendToPaid(): String = answer {
        val a = account()
        if (!a.paid) refuse("no paid subscription")
        a.userType = "paid"
        JSONObject().put("userType", a.userType)
    }

    fun downgradeClientBackendToFree(): String = answer {
        account().userType = "free"
        JSONObject().put("userType", "free")
    }

    private fun roomJson(r: Room) = JSONObject().put("shareCode", r.shareCode).put("name", r.name)
        .put("isOwner", r.ownerId == current?.id).put("memberCount", r.members.size)

    private fun memberJson(r: Room, m: Member) = JSONObject().put("accountId", m.accountId).put("deviceId", m.deviceId)
        .put("deviceName", accounts[m.accountId]?.devices?.get(m.deviceId) ?: "")
        .put("email", accounts[m.accountId]?.email ?: JSONObject.NULL).put("isOwner", m.accountId == r.ownerId)
        .put("egressEligible", m.egressEligible).put("isActiveEgress", m.deviceId == r.activeEgress)

    private fun dropRoom(r: Room) {
        rooms.remove(r.shareCode)
        invites.values.removeAll { it.shareCode == r.shareCode }
        File(dataDir, "files/" + r.shareCode).deleteRecursively()
    }

    fun createRoom(name: String): String = answer {
        val a = account()
        var shareCode: String
        do {
            shareCode = token(6)
        } while (shareCode in rooms)
        val r = Room(shareCode, name, a.id)
        r.members.add(Member(a.id, deviceId))
        rooms[shareCode] = r
        roomJson(r)
    }

    fun getRoomList(): String = answer {
        val a = account()
        JSONArray(rooms.values.filter { r -> r.members.any { it.accountId == a.id } }.map { roomJson(it) })
    }

    fun renameRoom(shareCode: String, newName: String): String = answer {
        val r = owned(shareCode)
        r.name = newName
        roomJson(r)
    }

    fun deleteRoom(shareCode: String): String = answer {
        dropRoom(owned(shareCode))
        JSONObject().put("deleted", shareCode)
    }

    /**
     * Joins by the room's share code or by an invite code. The share code, and an invite that
     * requires approval, put this device on the pending list for the owner to approve.
     */
    fun joinRoom(shareCode: String): String = answer {
        val a = account()
        val invite = invites[shareCode]
        if (invite != null && !invite.valid()) refuse("invite is no longer valid")
        val r = room(invite?.shareCode ?: shareCode)
        if (a.id in r.blocked) refuse("blocked from this room")
        if (r.members.any { it.accountId == a.id && it.deviceId == deviceId }) refuse("already a member")
        invite?.used = true
        val approval = invite?.requiresApproval ?: true
        if (approval && r.pending.none { it.accountId == a.id && it.deviceId == deviceId }) r.pending.add(Member(a.id, deviceId))
        if (!approval) r.members.add(Member(a.id, deviceId))
        JSONObject().put("shareCode", r.shareCode).put("status", if (approval) "pending" else "joined")
    }

    fun leaveRoom(shareCode: String): String = answer {
        val r = joined(shareCode)
        if (r.ownerId == account().id) refuse("the owner can't leave; delete the room")
        r.members.removeAll { it.accountId == account().id }
        r.connected.remove(deviceId)
        if (r.activeEgress == deviceId) r.activeEgress = null
        JSONObject().put("left", shareCode)
    }

    fun connectToRoom(roomShareCode: String): String = answer {
        val r = joined(roomShareCode)
        r.connected.add(deviceId)
        JSONObject().put("shareCode", r.shareCode).put("roomToken", token(24)).put("activeEgress", r.activeEgress ?: JSONObject.NULL)
    }

    fun getRoomConnectionStatus(shareCode: String): String = answer {
        val r = joined(shareCode)
        JSONObject().put("shareCode", shareCode).put("connected", deviceId in r.connected)
            .put("connectedDevices", r.connected.size).put("activeEgress", r.activeEgress ?: JSONObject.NULL)
    }

    fun getRoomMembers(shareCode: String): String = answer {
        val r = joined(shareCode)
        JSONArray(r.members.map { memberJson(r, it) })
    }

    fun setSelfEgressEligible(shareCode: String, eligible: Boolean): String = answer {
        val r = joined(shareCode)
        val m = r.members.first { it.accountId == account().id }
        m.egressEligible = eligible
        if (!eligible && r.activeEgress == m.deviceId) r.activeEgress = null
        memberJson(r, m)
    }

    fun setRoomActiveEgress(shareCode: String, deviceId: String): String = answer {
        val r = owned(shareCode)
        val m = r.members.firstOrNull { it.deviceId == deviceId } ?: refuse("no such member device")
        if (!m.egressEligible) refuse("the device is not eligible as egress")
        r.activeEgress = deviceId
        JSONObject().put("shareCode", shareCode).put("activeEgress", deviceId)
    }

    fun listPendingMembers(shareCode: String): String = answer {
        val r = owned(shareCode)
        JSONArray(r.pending.map { memberJson(r, it) })
    }

    private fun pendingMember(r: Room, accountId: String, deviceId: String): Member =
        r.pending.firstOrNull { it.accountId == accountId && it.deviceId == deviceId } ?: refuse("no such pending member")

    fun approvePendingMember(shareCode: String, accountId: String, deviceId: String): String = answer {
        val r = owned(shareCode)
        val m = pendingMember(r, accountId, deviceId)
        r.pending.remove(m)
        r.members.add(m)
        memberJson(r, m)
    }

    fun denyPendingMember(shareCode: String, accountId: String, deviceId: String): String = answer {
        val r = owned(shareCode)
        r.pending.remove(pendingMember(r, accountId, deviceId))
        JSONObject().put("denied", accountId).put("deviceId", deviceId)
    }

    fun removeMember(shareCode: String, accountId: String, deviceId: String): String = answer {
        val r = owned(shareCode)
        if (accountId == r.ownerId) refuse("the owner can't be removed")
        if (!r.members.removeAll { it.accountId == accountId && it.deviceId == deviceId }) refuse("no such member")
        r.connected.remove(deviceId)
        if (r.activeEgress == deviceId) r.activeEgress = null
        JSONObject().put("removed", accountId).put("deviceId", deviceId)
    }

    fun blockMember(shareCode: String, accountId: String): String = answer {
        val r = owned(shareCode)
        if (accountId == r.ownerId) refuse("the owner can't be blocked")
        if (accountId !in accounts) refuse("no such account")
        r.blocked.add(accountId)
        r.members.removeAll { it.accountId == accountId }
        r.pending.removeAll { it.accountId == accountId }
        JSONObject().put("blocked", accountId)
    }

    fun unblockAccount(shareCode: String, accountId: String): String = answer {
        if (!owned(shareCode).blocked.remove(accountId)) refuse("the account is not blocked")
        JSONObject().put("unblocked", accountId)
    }

    fun listBlockedAccounts(shareCode: String): String = answer {
        JSONArray(owned(shareCode).blocked.map { JSONObject().put("accountId", it).put("email", accounts[it]?.email ?: JSONObject.NULL) })
    }

    private fun advertJson(ad: Advert) = if (ad.kind == "host") {
        JSONObject().put("hostId", ad.id).put("name", ad.name).put("hostIp", ad.address).put("enabled", ad.enabled)
            .put("status", ad.status).put("accountId", ad.accountId)
    } else {
        JSONObject().put("routeId", ad.id).put("cidr", ad.address).put("status", ad.status).put("accountId", ad.accountId)
    }

    private fun ipv4(text: String): Boolean =
        text.split('.').let { p -> p.size == 4 && p.all { it.length in 1..3 && it.all(Char::isDigit) && it.toInt() <= 255 } }

    private fun advertise(shareCode: String, kind: String, name: String, address: String): String = answer {
        val r = joined(shareCode)
        val valid = if (kind == "host") ipv4(address)
        else address.split('/').let { it.size == 2 && ipv4(it[0]) && it[1].toIntOrNull() in 0..32 }
        if (!valid) refuse(if (kind == "host") "invalid host ip" else "invalid cidr")
        val ad = Advert(nextAdvertId++, kind, name, address, account().id)
        r.adverts.add(ad)
        advertJson(ad)
    }

    private fun advert(r: Room, kind: String, id: Int): Advert =
        r.adverts.firstOrNull { it.kind == kind && it.id == id } ?: refuse("no such $kind")

    /** The owner's decision on an advertised host or route: moves it [from] one status [to] another. */
    private fun decide(shareCode: String, kind: String, id: Int, from: String, to: String): String = answer {
        val ad = advert(owned(shareCode), kind, id)
        if (ad.status != from) refuse("the $kind is ${ad.status}")
        ad.status = to
        advertJson(ad)
    }

    private fun listAdverts(shareCode: String, kind: String): String = answer {
        JSONArray(joined(shareCode).adverts.filter { it.kind == kind }.map { advertJson(it) })
    }

    fun advertiseHost(shareCode: String, name: String, hostIp: String): String = advertise(shareCode, "host", name, hostIp)
    fun listRoomHosts(shareCode: String): String = listAdverts(shareCode, "host")
    fun approveHost(shareCode: String, hostId: Int): String = decide(shareCode, "host", hostId, "pending", "approved")
    fun denyHost(shareCode: String, hostId: Int): String = decide(shareCode, "host", hostId, "pending", "denied")
    fun revokeHost(shareCode: String, hostId: Int): String = decide(shareCode, "host", hostId, "approved", "revoked")

    /** The host's advertiser or the room's owner switches an advertised host on or off. */
    fun setHostEnabled(shareCode: String, hostId: Int, enabled: Boolean): String = answer {
        val r = joined(shareCode)
        val ad = advert(r, "host", hostId)
        if (ad.accountId != account().id && r.ownerId != account().id) refuse("only the advertiser or the owner may do this")
        ad.enabled = enabled
        advertJson(ad)
    }

    fun advertiseRoute(shareCode: String, cidr: String): String = advertise(shareCode, "route", "", cidr)
    fun listRoomRoutes(shareCode: String): String = listAdverts(shareCode, "route")
    fun approveRoute(shareCode: String, routeId: Int): String = decide(shareCode, "route", routeId, "pending", "approved")
    fun denyRoute(shareCode: String, routeId: Int): String = decide(shareCode, "route", routeId, "pending", "denied")
    fun revokeRoute(shareCode: String, routeId: Int): String = decide(shareCode, "route", routeId, "approved", "revoked")

    private fun fileJson(f: RoomFile) = JSONObject().put("fileId", f.id).put("name", f.name).put("contentType", f.contentType)
        .put("size", f.size).put("uploaderId", f.uploaderId).put("uploadedAt", f.uploadedAt)

    private fun stored(r: Room, f: RoomFile) = File(dataDir, "files/${r.shareCode}/${f.id}")

    /** Drops the files older than the room's time to live, bytes included. */
    private fun expire(r: Room) {
        if (r.fileTtlDays <= 0) return
        val oldest = System.currentTimeMillis() - r.fileTtlDays * 86_400_000L
        r.files.filter { it.uploadedAt < oldest }.forEach { stored(r, it).delete(); r.files.remove(it) }
    }

    private fun roomFile(r: Room, fileId: String): RoomFile {
        expire(r)
        return r.files.firstOrNull { it.id == fileId } ?: refuse("no such file")
    }

    fun uploadRoomFileFromPath(shareCode: String, srcPath: String, contentType: String): String = answer {
        val r = joined(shareCode)
        val src = File(srcPath)
        if (!src.isFile) refuse("no file at $srcPath")
        val f = RoomFile(token(9), src.name, contentType, src.length(), account().id, System.currentTimeMillis())
        src.copyTo(stored(r, f), overwrite = true)
        r.files.add(f)
        fileJson(f)
    }

    fun listRoomFiles(shareCode: String): String = answer {
        val r = joined(shareCode)
        expire(r)
        JSONArray(r.files.map { fileJson(it) })
    }

    fun downloadRoomFileToPath(shareCode: String, fileId: String, destPath: String): String = answer {
        val r = joined(shareCode)
        val f = roomFile(r, fileId)
        stored(r, f).copyTo(File(destPath), overwrite = true)
        JSONObject().put("fileId", fileId).put("path", destPath).put("size", f.size)
    }

    fun deleteRoomFile(shareCode: String, fileId: String): String = answer {
        val r = joined(shareCode)
        val f = roomFile(r, fileId)
        if (f.uploaderId != account().id && r.ownerId != account().id) refuse("only the uploader or the owner may do this")
        stored(r, f).delete()
        r.files.remove(f)
        JSONObject().put("deleted", fileId)
    }

    /** Files older than [days] days are dropped; zero or less keeps them until deleted. */
    fun setRoomFileTtl(shareCode: String, days: Int): String = answer {
        val r = owned(shareCode)
        r.fileTtlDays = if (days > 0) days else -1
        expire(r)
        JSONObject().put("shareCode", shareCode).put("ttlDays", r.fileTtlDays)
    }

    private fun inviteJson(i: Invite) = JSONObject().put("code", i.code).put("shareCode", i.shareCode)
        .put("expiresAt", i.expiresAt).put("singleUse", i.singleUse).put("requiresApproval", i.requiresApproval)

    /** An expiry of zero or less minutes never expires; the two flags are 1 or 0. */
    fun createRoomInvite(shareCode: String, expiresInMinutes: Int, singleUse: Int, requiresApproval: Int): String = answer {
        owned(shareCode)
        val expiresAt = if (expiresInMinutes > 0) System.currentTimeMillis() + expiresInMinutes * 60_000L else 0L
        val i = Invite(token(8), shareCode, expiresAt, singleUse == 1, requiresApproval == 1)
        invites[i.code] = i
        inviteJson(i)
    }

    fun listRoomInvites(shareCode: String): String = answer {
        owned(shareCode)
        JSONArray(invites.values.filter { it.shareCode == shareCode && it.valid() }.map { inviteJson(it) })
    }

    fun revokeRoomInvite(code: String): String = answer {
        val i = invites[code] ?: refuse("no such invite")
        owned(i.shareCode)
        i.revoked = true
        JSONObject().put("revoked", code)
    }

    /**
     * Always the fixed regionTable here, whatever regionList initClientBackend was given; no
     * server is asked.
     */
    fun getRegionList(): String = answer("") {
        account()
        JSONArray(regionTable.map { JSONObject().put("id", it[0]).put("name", it[1]).put("countryCode", it[2]).put("premium", it[3]) })
    }

    fun getTorrentAppList(): String = answer("") {
        account()
        JSONArray(torrentApps)
    }

    fun getAvailableSubscriptions(): String = answer("") {
        account()
        JSONArray(subscriptions.map { JSONObject().put("productId", it.key).put("period", it.value) })
    }

    /** The store's billing service checks the purchase: unpaid unless a test set [billingPaid]. */
    fun processPurchase(purchaseSource: String, productId: String, purchaseToken: String): String = answer {
        // purchaseToken is never checked against the store here, and purchaseSource is only echoed
        // back; the paid flag follows billingPaid alone.
        val a = account()
        if (productId !in subscriptions) refuse("unknown product")
        if (billingPaid) a.paid = true
        JSONObject().put("productId", productId).put("purchaseSource", purchaseSource)
            .put("status", if (billingPaid) "paid" else "unpaid")
    }

    // ---- tunnel side ----
    // The WireGuard tunnel, one at a time. Its states are reported to the app through
    // WireguardWrapper's callbacks with the library's codes: 0 down, 1 connecting, 2 up, 3 paused,
    // 4 reconnecting. Start and refresh answer 0 success, 1 fail, 2 cancelled. The handshake needs
    // a network: without one a start stays connecting until a network comes, the start is
    // cancelled, or the handshake times out. While up, the connection time counts once a second
    // and goes out with the stats.
    private const val HANDSHAKE_TIMEOUT_MS = 30_000L
    private val tunnelLock = ReentrantLock()
    private val handshake = tunnelLock.newCondition()
    private val ticker = Executors.newSingleThreadScheduledExecutor { Thread(it, "tunnel-ticker").apply { isDaemon = true } }
    private var tick: ScheduledFuture<*>? = null
    private var cancelled = false

    @Volatile var tunnelState = 0
        private set
    /** Whether the device has a network; the wrapper keeps it from the ConnectivityManager. */
    @Volatile var networkAvailable = true
    var tunnelAddress: String? = null
        private set
    var tunnelRegion = -1
        private set
    var roomToken = ""
        private set
    var excludedApps: List<String> = emptyList()
        private set
    private var connectedPeer: String? = null
    var networkChanges = 0
        private set
    var deviceStatus = 0L
        private set
    var connectionTimeLimitS = 0L
        private set
    var connectionTimeS = 0L
        private set
    var obfuscationType = 0L
        private set
    var protocol = "udp"
        private set
    var proxyEnabled = false
        private set
    var proxy = ""
        private set

    private fun region(id: Int): Array<Any>? = regionTable.firstOrNull { it[0] == id }

    private fun isIpv4(address: String) =
        address.split('.').let { p -> p.size == 4 && p.all { it.isNotEmpty() && it.toIntOrNull() in 0..255 } }

    private fun peer(region: Array<Any>) = JSONObject().put("regionId", region[0]).put("name", region[1])
        .put("countryCode", region[2]).put("address", tunnelAddress).toString()

    private fun state(code: Int, reason: String) {
        tunnelState = code
        WireguardWrapper.onVpnState(code, reason)
    }

    private fun reportStats() =
        WireguardWrapper.onConnectionStats(connectionTimeLimitS, connectionTimeS, "0", "0")

    private fun stopTicking() {
        tick?.cancel(false)
        tick = null
    }

    /** One second of connection time while up; the stats are reported. */
    private fun second() = tunnelLock.withLock {
        if (tunnelState == 2) {
            connectionTimeS++
            reportStats()
        }
    }

    /**
     * Brings the tunnel up to [regionId] with [ipAddress] as its address. An address that is not
     * IPv4 or an unknown region fails at once. The server's region list (and, when signed in, a
     * fresh auth token) is reported before the handshake.
     */
    fun startTunnel(ipAddress: String, regionId: Int, roomToken: String, excludedApps: List<String>): Int = tunnelLock.withLock {
        if (!isIpv4(ipAddress)) return 1
        val region = region(regionId) ?: return 1
        stopTicking()
        cancelled = false
        tunnelAddress = ipAddress
        tunnelRegion = regionId
        this.roomToken = roomToken
        this.excludedApps = excludedApps
        connectionTimeS = 0
        connectionTimeLimitS = 0
        state(1, "connecting to " + region[1])
        WireguardWrapper.onRegionList(
            JSONArray(regionTable.map { JSONObject().put("id", it[0]).put("name", it[1]).put("countryCode", it[2]).put("premium", it[3]) }).toString(),
            System.currentTimeMillis() / 1000 + 86_400,
        )
        synchronized(lock4) {
            current?.let { a ->
                authToken = token(24)
                WireguardWrapper.onAuthToken(authToken!!, System.currentTimeMillis() / 1000 + 3600, a.userType)
            }
        }
        // No packets or handshake messages go anywhere here: the handshake is only this wait for
        // networkAvailable. Once a network is seen, the tunnel counts as up with no server reply.
        var left = TimeUnit.MILLISECONDS.toNanos(HANDSHAKE_TIMEOUT_MS)
        while (!networkAvailable && !cancelled && left > 0) left = handshake.awaitNanos(left)
        if (cancelled || !networkAvailable) {
            connectedPeer = null
            state(0, if (cancelled) "cancelled" else "no network")
            return if (cancelled) 2 else 1
        }
        connectedPeer = peer(region)
        WireguardWrapper.onIpAddress(ipAddress)
        state(2, "connected to " + region[1])
        tick = ticker.scheduleAtFixedRate({ second() }, 1, 1, TimeUnit.SECONDS)
        0
    }

    fun pause() = tunnelLock.withLock {
        check(tunnelState == 2) { "tunnel is not up" }
        state(3, "paused")
    }

    fun resume() = tunnelLock.withLock {
        check(tunnelState == 3) { "tunnel is not paused" }
        state(2, "resumed")
    }

    /** Cancels a start that is still connecting. */
    fun cancel() = tunnelLock.withLock {
        cancelled = true
        handshake.signalAll()
    }

    /** Takes the tunnel down; a start still connecting ends cancelled and reports down itself. */
    fun stopTunnel() = tunnelLock.withLock {
        cancelled = true
        handshake.signalAll()
        stopTicking()
        if (tunnelState != 0 && tunnelState != 1) {
            connectedPeer = null
            state(0, "stopped")
        }
    }

    /** Moves an up or paused tunnel to [regionId]. */
    fun refreshConnection(regionId: Int, roomToken: String): Int = tunnelLock.withLock {
        if (tunnelState != 2 && tunnelState != 3) return 1
        val region = region(regionId) ?: return 1
        tunnelRegion = regionId
        this.roomToken = roomToken
        connectedPeer = peer(region)
        // Reconnecting and up are reported back to back in this one call, with no new handshake to
        // the region's server.
        state(4, "switching to " + region[1])
        state(2, "connected to " + region[1])
        0
    }

    /** The device's network changed: a start waiting for a network goes on, an up tunnel redoes its handshake. */
    fun networkChanged(available: Boolean) = tunnelLock.withLock {
        networkAvailable = available
        networkChanges++
        handshake.signalAll()
        if (tunnelState == 2 && available) {
            // Here too no handshake is redone: the up tunnel reports reconnecting and then up at
            // once.
            state(4, "network changed")
            state(2, "connected")
        }
    }

    fun sendDeviceStatusUpdate(status: Long) = tunnelLock.withLock { deviceStatus = status }

    /** Adds [seconds] to the time limit, counted from now when the limit has passed or is unset. */
    fun extendConnectionTime(seconds: Long) = tunnelLock.withLock {
        connectionTimeLimitS = maxOf(connectionTimeLimitS, connectionTimeS) + seconds
        if (tunnelState != 0) reportStats()
    }

    fun getConnectedPeer(): String = connectedPeer ?: ""

    fun setTransportObfuscationType(type: Long): String = answer {
        if (type < 0) refuse("unknown obfuscation type")
        obfuscationType = type
        JSONObject().put("obfuscationType", type)
    }

    fun setProtocol(protocol: String): String = answer {
        if (protocol != "udp" && protocol != "tcp") refuse("unknown protocol")
        this.protocol = protocol
        JSONObject().put("protocol", protocol)
    }

    private fun proxyAddress(proxy: String): InetSocketAddress? {
        val host = proxy.substringBeforeLast(':', "")
        val port = proxy.substringAfterLast(':', "").toIntOrNull()
        return if (host.isEmpty() || port == null || port !in 1..65535) null else InetSocketAddress.createUnresolved(host, port)
    }

    /** A proxy "host:port" used by the tunnel when [enabled]. */
    fun setProxy(enabled: Boolean, proxy: String): String = answer {
        if (enabled && proxyAddress(proxy) == null) refuse("proxy must be host:port")
        proxyEnabled = enabled
        this.proxy = proxy
        JSONObject().put("proxyEnabled", enabled).put("proxy", proxy)
    }

    /** Opens a TCP connection to the proxy "host:port" (2 s at most). */
    fun testProxy(proxy: String): String {
        val address = proxyAddress(proxy) ?: return JSONObject().put("error", "proxy must be host:port").toString()
        val started = System.nanoTime()
        val reachable = try {
            Socket().use { it.connect(InetSocketAddress(address.hostString, address.port), 2000) }
            true
        } catch (e: IOException) {
            false
        }
        return JSONObject().put("proxy", proxy).put("reachable", reachable)
            .put("latencyMs", (System.nanoTime() - started) / 1_000_000).toString()
    }
}
