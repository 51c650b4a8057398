/*
 * Two tunnel states, DOWN before UP, with entries built in a static block.
 */
package app.vpn;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TunnelState {
    DOWN,
    UP;

    private static final EnumEntries $ENTRIES;

    static {
        TunnelState[] values = values();
        $ENTRIES = EnumEntriesKt.enumEntries(values);
    }

}
