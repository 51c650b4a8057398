package app.vpn;

import enums.EnumEntries;
import enums.EnumEntriesList;

/**
 * Sign-in outcomes; the switch-map arrays are indexed by these ordinals.
 */
public enum SignInResult {
    ERROR,
    SUCCESS,
    FAIL,
    CANCEL;

    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());
    public static final SignInResultCompanion Companion = new SignInResultCompanion();
}
