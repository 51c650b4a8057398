/*
 * Two tunnel protocols; ServerEntry and ServerEntryProto each carry one.
 */
package model;

/** The app's protobuf enum of a server's tunnel protocol. */
public enum Protocol {
    UDP,
    TCP
}
