package app.vpn;

/**
 * The companion object that {@link VpnState} holds; it carries no members.
 */
public final class VpnStateCompanion {
}
