/*
 * Looks up the VPN service from WireguardWrapper's future without waiting for startup.
 */
package app.vpn;

import com.journey.vpn.backend.VpnService;
import com.journey.vpn.backend.WireguardWrapper;

import java.util.concurrent.TimeUnit;

public final class VpnServiceLocator {
    public static VpnService getVpnService() {
        try {
            // Only a completed future is read; a failed or timed-out get gives null, as an
            // unfinished future does.
            if (WireguardWrapper.vpnService.isDone()) {
                return (VpnService) WireguardWrapper.vpnService.get(2L, TimeUnit.SECONDS);
            }
            return null;
        } catch (Exception e) {
            String tag = WireguardWrapper.TAG;
            return null;
        }
    }
}
