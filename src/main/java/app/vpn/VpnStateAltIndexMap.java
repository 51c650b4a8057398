package app.vpn;

/**
 * Same states as VpnStateIndexMap with other case numbers: VPN_FAILED is 2 here and 8 there, so
 * the arrays are not interchangeable.
 */
public abstract class VpnStateAltIndexMap {

    public static final int[] $SwitchMap$app$vpn$VpnState;

    static {
        int[] iArr = new int[VpnState.values().length];
        $SwitchMap$app$vpn$VpnState = iArr;
        iArr[VpnState.VPN_DOWN.ordinal()] = 1;
        iArr[VpnState.VPN_FAILED.ordinal()] = 2;
        iArr[VpnState.VPN_CONNECTING.ordinal()] = 3;
        iArr[VpnState.VPN_RECONNECTING.ordinal()] = 4;
        iArr[VpnState.VPN_PEER_FAILED.ordinal()] = 5;
        iArr[VpnState.VPN_RECONNECTING_FAILED.ordinal()] = 6;
        iArr[VpnState.VPN_PAUSED.ordinal()] = 7;
        iArr[VpnState.VPN_UP.ordinal()] = 8;
    }
}
