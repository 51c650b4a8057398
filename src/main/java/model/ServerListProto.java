/**
 * The app's generated protobuf message for the server list (a version and the servers), with
 * the static setters that ProtoMapper calls.
 */
package model;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.Builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ServerListProto {
    private static final ServerListProto DEFAULT_INSTANCE = new ServerListProto();

    private int version;
    private final List<ServerEntryProto> servers = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder(DEFAULT_INSTANCE, m -> ((ServerListProto) m).copy());
    }

    private ServerListProto copy() {
        ServerListProto c = new ServerListProto();
        c.version = version;
        // Only the list is new; its ServerEntryProto objects are shared, so setting a field on one
        // shows in both lists.
        c.servers.addAll(servers);
        return c;
    }

    public static void setVersion(ServerListProto message, int value) {
        message.version = value;
    }

    /**
     * Appends in call order with no check, so duplicates and null entries are kept.
     */
    public static void addServers(ServerListProto message, ServerEntryProto value) {
        message.servers.add(value);
    }

    public int getVersion() {
        return version;
    }

    public List<ServerEntryProto> getServersList() {
        // A read-only view of the live list: later addServers calls show through it, while writing
        // through it throws UnsupportedOperationException.
        return Collections.unmodifiableList(servers);
    }
}
