/*
 * Checks that ProtoMapper.buildMessage copies the request version and each server's name,
 * protocol, transport and port, keeping their order.
 */
package app.proto

import model.Protocol
import model.ServerEntry
import model.ServerListRequest
import model.Transport
import org.junit.Assert.assertEquals
import org.junit.Test

class ProtoMapperTest {
    @Test fun buildMessageCopiesVersionAndEveryServer() {
        val request = ServerListRequest(7, listOf(
            ServerEntry(ServerEntry.Info("de-1"), Protocol.UDP, Transport.DIRECT, 51820),
            ServerEntry(ServerEntry.Info("us-2"), Protocol.TCP, Transport.RELAY, 443)))
        val message = ProtoMapper.buildMessage(request)
        assertEquals(7, message.version)
        assertEquals(listOf("de-1/UDP/DIRECT/51820", "us-2/TCP/RELAY/443"),
            message.serversList.map { "${it.name}/${it.protocol}/${it.transport}/${it.port}" })
        // An empty server list gives an empty message list rather than failing.
        assertEquals(0, ProtoMapper.buildMessage(ServerListRequest(1, emptyList())).serversList.size)
    }
}
