package app.proto;

import com.google.crypto.tink.shaded.protobuf.w_2;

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
     * request order. An empty server list gives a message with only the version set.
     */
    public static ServerListProto buildMessage(ServerListRequest request) {

        // The static setters write into the builder's current instance (field b) after e() is called on it.
        w_2 listBuilder = ServerListProto.newBuilder();

        int version = request.getVersion();
        listBuilder.e();
        ServerListProto.setVersion((ServerListProto) listBuilder.b, version);

        List<ServerEntry> servers = request.getServersList();

        for (ServerEntry entry : servers) {

            w_2 builder = ServerEntryProto.newBuilder();
            // getInfo() must be non-null here, or the loop throws before the entry is added.
            String name = entry.getInfo().getName();
            builder.e();
            ServerEntryProto.setName((ServerEntryProto) builder.b, name);
            Protocol protocol = entry.getProtocol();
            builder.e();
            ServerEntryProto.setProtocol((ServerEntryProto) builder.b, protocol);
            Transport transport = entry.getTransport();
            builder.e();
            ServerEntryProto.setTransport((ServerEntryProto) builder.b, transport);
            int port = entry.getPort();
            builder.e();
            ServerEntryProto.setPort((ServerEntryProto) builder.b, port);
            ServerEntryProto proto = (ServerEntryProto) builder.a();

            // Entries are appended as they are built, so the output keeps the request's order.
            listBuilder.e();
            ServerListProto.addServers((ServerListProto) listBuilder.b, proto);

        }

        ServerListProto serverList = (ServerListProto) listBuilder.a();

        return serverList;

    }
}
