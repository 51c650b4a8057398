/*
 * Two transports a server can use; ServerEntry and ServerEntryProto carry one.
 */
package model;

/** The app's protobuf enum of a server's transport. */
public enum Transport {
    DIRECT,
    RELAY
}
