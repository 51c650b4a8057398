/*
 * Immutable holder for one server: a named Info plus protocol, transport and port, set once in the
 * constructor and only read afterwards.
 */
package model;

/** The app's protobuf message for one server as the request carries it. */
public final class ServerEntry {
    private final Info info;
    private final Protocol protocol;
    private final Transport transport;
    private final int port;

    /**
     * No checks are made, so null parts and any int port, even negative, are stored as given.
     */
    public ServerEntry(Info info, Protocol protocol, Transport transport, int port) {
        this.info = info;
        this.protocol = protocol;
        this.transport = transport;
        this.port = port;
    }

    public Info getInfo() {
        return info;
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

    /** The server's descriptive part. */
    public static final class Info {
        private final String name;

        /**
         * Info holds only the name, and a null name is stored as given.
         */
        public Info(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
