/*
 * Holds the app's 25 shared preference keys as constants, each pairing a stored name with a
 * default value and a kind.
 */
package app.vpn2;

public abstract class PrefKeys
{
    /**
     * The first 17 keys use kinds 0 to 2 and can be read directly. Reading any of the last eight,
     * of kinds 3 to 5, throws, so each must first be passed through forBoolean, forLong or
     * forString, matching its boolean, long or string default; updateStatus does this with
     * selectedDestinationName.
     */
    public static final PrefKey
        signerKey = new PrefKey("SIGNER_KEY", "", 2),
        hybridKey = new PrefKey("HYBRID_KEY", "", 2),
        userType = new PrefKey("USER_TYPE", "", 2),
        connectionTimeLimit = new PrefKey("CONNECTION_TIME_LIMIT_S", -1l, 1),
        userLoggedIn = new PrefKey("USER_LOGGED_IN", false, 0),
        firebaseId = new PrefKey("FIREBASE_ID", "", 2),
        refreshToken = new PrefKey("REFRESH_TOKEN", "", 2),
        deviceId = new PrefKey("DEVICE_ID", "", 2),
        ipAddress = new PrefKey("IP_ADDRESS", "", 2),
        devicePlatform = new PrefKey("DEVICE_PLATFORM", "", 2),
        deviceMake = new PrefKey("DEVICE_MAKE", "", 2),
        deviceModel = new PrefKey("DEVICE_MODEL", "", 2),
        isPhysicalDevice = new PrefKey("IS_PHYSICAL_DEVICE", true, 0),
        authToken = new PrefKey("AUTH_TOKEN", "", 2),
        authTokenExpiration = new PrefKey("AUTH_TOKEN_EXPIRATION", -1l, 1),
        regionList = new PrefKey("REGION_LIST", "", 2),
        regionListExpiration = new PrefKey("REGION_LIST_EXPIRATION", -1l, 1),
        selectedDestinationId = new PrefKey("SELECTED_DESTINATION_ID", -1l, 4),
        selectedDestinationName = new PrefKey("SELECTED_DESTINATION_NAME", "", 5),
        connectOnStart = new PrefKey("CONNECT_ON_START", false, 3),
        splitTunnelApps = new PrefKey("SPLIT_TUNNEL_APPS", "", 5),
        obfuscationType = new PrefKey("OBFUSCATION_TYPE", 0l, 4),
        protocol = new PrefKey("PROTOCOL", "udp", 5),
        proxyEnabled = new PrefKey("PROXY_ENABLED", false, 3),
        selectedProxy = new PrefKey("SELECTED_PROXY", "", 5);

}
