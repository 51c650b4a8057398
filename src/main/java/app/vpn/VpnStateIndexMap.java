package app.vpn;

/**
 * Maps each VpnState ordinal to case numbers 1–8. The array is sized from values(), so a new
 * constant reads 0 until added here.
 */
public abstract class VpnStateIndexMap {

    public static final int[] $SwitchMap$app$vpn$VpnState;

    static {
        int[] iArr = new int[VpnState.values().length];
        $SwitchMap$app$vpn$VpnState = iArr;
        iArr[VpnState.VPN_DOWN.ordinal()] = 1;
        iArr[VpnState.VPN_CONNECTING.ordinal()] = 2;
        iArr[VpnState.VPN_UP.ordinal()] = 3;
        iArr[VpnState.VPN_PAUSED.ordinal()] = 4;
        iArr[VpnState.VPN_RECONNECTING.ordinal()] = 5;
        iArr[VpnState.VPN_PEER_FAILED.ordinal()] = 6;
        iArr[VpnState.VPN_RECONNECTING_FAILED.ordinal()] = 7;
        iArr[VpnState.VPN_FAILED.ordinal()] = 8;
    }
}
