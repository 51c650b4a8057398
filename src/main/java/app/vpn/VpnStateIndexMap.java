/*
 * Maps each VpnState ordinal to a case number from 1 to 8 in declaration order, so VPN_UP (ordinal
 * 2) gives 3.
 */
package app.vpn;

public abstract class VpnStateIndexMap {

    public static final int[] $SwitchMap$app$vpn$VpnState;

    static {
        // A state added later and not listed here reads 0.
        int[] cases = new int[VpnState.values().length];
        $SwitchMap$app$vpn$VpnState = cases;
        cases[VpnState.VPN_DOWN.ordinal()] = 1;
        cases[VpnState.VPN_CONNECTING.ordinal()] = 2;
        cases[VpnState.VPN_UP.ordinal()] = 3;
        cases[VpnState.VPN_PAUSED.ordinal()] = 4;
        cases[VpnState.VPN_RECONNECTING.ordinal()] = 5;
        cases[VpnState.VPN_PEER_FAILED.ordinal()] = 6;
        cases[VpnState.VPN_RECONNECTING_FAILED.ordinal()] = 7;
        cases[VpnState.VPN_FAILED.ordinal()] = 8;
    }
}
