package app.proto;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.Builder;

import model.Protocol;
import model.ServerEntry;
import model.ServerEntryProto;
import model.ServerListProto;
import model.ServerListRequest;
import model.Transport;

import java.nio.charset.Charset;
import java.util.List;

public abstract class ProtoMapper {

    public static final int INITIAL_VALUE;

    static {
        INITIAL_VALUE = 0;
        Charset.forName("UTF-8");
    }

    /**
     * Builds one ServerListProto with the request version and one ServerEntryProto per server, in
     * request order. An empty server list gives one message with only the version set.
     */
    public static ServerListProto buildMessage(ServerListRequest request) {
        // The static setters write into the builder's instance field after copyOnWrite() is called on it.
        Builder listBuilder = ServerListProto.newBuilder();

        int version = request.getVersion();
        listBuilder.copyOnWrite();
        ServerListProto.setVersion((ServerListProto) listBuilder.instance, version);

        List<ServerEntry> servers = request.getServersList();

        for (ServerEntry entry : servers) {
            Builder builder = ServerEntryProto.newBuilder();
            // getInfo() must be non-null here, or the loop throws before the entry is added.
            String name = entry.getInfo().getName();
            builder.copyOnWrite();
            ServerEntryProto.setName((ServerEntryProto) builder.instance, name);
            Protocol protocol = entry.getProtocol();
            builder.copyOnWrite();
            ServerEntryProto.setProtocol((ServerEntryProto) builder.instance, protocol);
            Transport transport = entry.getTransport();
            builder.copyOnWrite();
            ServerEntryProto.setTransport((ServerEntryProto) builder.instance, transport);
            int port = entry.getPort();
            builder.copyOnWrite();
            ServerEntryProto.setPort((ServerEntryProto) builder.instance, port);
            ServerEntryProto proto = (ServerEntryProto) builder.build();

            // Entries are appended as they are built, so the output keeps the request's order.
            listBuilder.copyOnWrite();
            ServerListProto.addServers((ServerListProto) listBuilder.instance, proto);
        }

        return (ServerListProto) listBuilder.build();
    }
}
