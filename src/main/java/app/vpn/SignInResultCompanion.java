package app.vpn;

/**
 * The companion object of {@link SignInResult}; it carries no members.
 */
public final class SignInResultCompanion {
}
