package app.vpn;

import enums.EnumEntries;
import enums.EnumEntriesList;

/**
 * Four connection states; declaration order fixes each ordinal.
 */
public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    PAUSED,
    CONNECTED;

    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());
}
