package model;

/** Stands in for the app's protobuf enum of a server's tunnel protocol (its values are not known). */
public enum Protocol {
    UDP,
    TCP
}
