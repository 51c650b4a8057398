/*
 * Makes the tunnel calls with no tunnel up or no VPN service present. It checks the reply, the
 * lines logged under WireguardWrapper.TAG and that NativeBackend.tunnelState stays 0.
 */
package app.vpn.tasks

import app.vpn.SignInResult
import com.journey.vpn.DartSide
import com.journey.vpn.DartSide.Success
import com.journey.vpn.backend.NativeBackend
import com.journey.vpn.backend.WireguardWrapper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * The catch branches of the VPN kinds (PauseResumeAction 0/1, SuspendAction 3): a refused or
 * impossible tunnel call is logged, nothing is thrown, and Dart still gets its one reply. A tunnel
 * start that finds no VPN service to carry it fails.
 */
@RunWith(RobolectricTestRunner::class)
class TunnelTaskErrorPathsTest {
    /**
     * Messages logged under the wrapper's tag, read back through ShadowLog.
     */
    private fun logged() = ShadowLog.getLogsForTag(WireguardWrapper.TAG).map { it.msg }

    @Test
    fun pauseAndResumeWithTheTunnelDownAreLoggedAndAnswered() {
        val dart = DartSide()
        // The tunnel is stopped first, so both pause and resume are refused.
        NativeBackend.stopTunnel()
        assertEquals(Success(true), dart.call("pauseConnection"))
        assertEquals(Success(true), dart.call("resumeConnection"))
        assertEquals(0, NativeBackend.tunnelState)
        assertTrue(logged().containsAll(listOf("Failed to call wgPause", "Failed to call wgResume")))
    }

    @Test
    fun cancelWithoutAVpnServiceGivesUpAfterTwoSeconds() {
        val dart = DartSide()
        val start = System.currentTimeMillis()
        assertEquals(Success(true), dart.call("cancelConnection"))
        // The reply takes at least 2000 ms, so the cancel waits for a service before giving up.
        assertTrue(System.currentTimeMillis() - start >= 2000)
        assertTrue("Failed to call wgCancel" in logged())
    }

    @Test
    fun tunnelStartWithoutAVpnServiceFails() {
        val dart = DartSide()
        val wrapper = WireguardWrapper.get(dart.activity)
        // Called with empty string arguments; with no VPN service the start returns FAIL and the
        // tunnel stays at 0.
        assertEquals(SignInResult.FAIL, runBlocking { wrapper.startTunnel("10.0.0.1", 2, "", listOf(""), false) })
        assertEquals(0, NativeBackend.tunnelState)
    }
}
