/**
 * The app's generated protobuf message for one server (name, protocol, transport, port), with
 * the static setters that ProtoMapper calls.
 */
package model;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.Builder;

public final class ServerEntryProto {
    /**
     * Shared by every newBuilder call; the static setters change whatever message they get, so
     * calling them on this instance would alter the default for all later builders.
     */
    private static final ServerEntryProto DEFAULT_INSTANCE = new ServerEntryProto();

    private String name = "";
    /**
     * protocol and transport stay null and port stays 0 until their setters run.
     */
    private Protocol protocol;
    private Transport transport;
    private int port;

    public static Builder newBuilder() {
        // The Builder receives the default instance and a function that turns a message into a
        // fresh copy of it.
        return new Builder(DEFAULT_INSTANCE, m -> ((ServerEntryProto) m).copy());
    }

    /**
     * A field-by-field copy; String and enum values are immutable, so the copy shares nothing
     * mutable with its source.
     */
    private ServerEntryProto copy() {
        ServerEntryProto c = new ServerEntryProto();
        c.name = name;
        c.protocol = protocol;
        c.transport = transport;
        c.port = port;
        return c;
    }

    public static void setName(ServerEntryProto message, String value) {
        message.name = value;
    }

    public static void setProtocol(ServerEntryProto message, Protocol value) {
        message.protocol = value;
    }

    public static void setTransport(ServerEntryProto message, Transport value) {
        message.transport = value;
    }

    public static void setPort(ServerEntryProto message, int value) {
        message.port = value;
    }

    public String getName() {
        return name;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public Transport getTransport() {
        return transport;
    }

    public int getPort() {
        return port;
    }
}
