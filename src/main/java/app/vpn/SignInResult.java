/*
 * Four sign-in outcomes; a companion object is created once with the enum.
 */
package app.vpn;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SignInResult {
    ERROR,
    SUCCESS,
    FAIL,
    CANCEL;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final SignInResultCompanion Companion = new SignInResultCompanion();
}
