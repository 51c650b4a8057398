/*
 * Eight VPN states from VPN_DOWN to VPN_FAILED, with a companion created alongside the enum.
 */
package app.vpn;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VpnState {
    VPN_DOWN,
    VPN_CONNECTING,
    VPN_UP,
    VPN_PAUSED,
    VPN_RECONNECTING,
    VPN_PEER_FAILED,
    VPN_RECONNECTING_FAILED,
    VPN_FAILED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final VpnStateCompanion Companion = new VpnStateCompanion();
}
