/*
 * Maps each VpnState ordinal to a case number from 1 to 8 in an order unlike declaration order:
 * VPN_DOWN and VPN_FAILED come first and VPN_UP last.
 */
package app.vpn;

public abstract class VpnStateAltIndexMap {

    public static final int[] $SwitchMap$app$vpn$VpnState;

    static {
        // The array is sized from values(), so a state not listed here reads 0.
        int[] cases = new int[VpnState.values().length];
        $SwitchMap$app$vpn$VpnState = cases;
        cases[VpnState.VPN_DOWN.ordinal()] = 1;
        cases[VpnState.VPN_FAILED.ordinal()] = 2;
        cases[VpnState.VPN_CONNECTING.ordinal()] = 3;
        cases[VpnState.VPN_RECONNECTING.ordinal()] = 4;
        cases[VpnState.VPN_PEER_FAILED.ordinal()] = 5;
        cases[VpnState.VPN_RECONNECTING_FAILED.ordinal()] = 6;
        cases[VpnState.VPN_PAUSED.ordinal()] = 7;
        cases[VpnState.VPN_UP.ordinal()] = 8;
    }
}
