/** The app's protobuf request message: a version and the servers. */
package model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ServerListRequest {
    private final int version;
    private final List<ServerEntry> servers;

    public ServerListRequest(int version, List<ServerEntry> servers) {
        this.version = version;
        // Copying before wrapping means later edits to the caller's list don't show here; a null
        // list throws NullPointerException, though null elements are kept.
        this.servers = Collections.unmodifiableList(new ArrayList<>(servers));
    }

    public int getVersion() {
        return version;
    }

    public List<ServerEntry> getServersList() {
        return servers;
    }
}
