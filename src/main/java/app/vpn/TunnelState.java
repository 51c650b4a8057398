package app.vpn;

import enums.EnumEntries;
import enums.EnumEntriesList;

/**
 * Two-state tunnel flag; $ENTRIES is built once at class load.
 */
public enum TunnelState {
    DOWN,
    UP;

    private static final EnumEntries $ENTRIES;

    static {
        TunnelState[] values = values();
        $ENTRIES = new EnumEntriesList(values);
    }

}
