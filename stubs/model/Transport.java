package model;

/** Stands in for the app's protobuf enum of a server's transport (its values are not known). */
public enum Transport {
    DIRECT,
    RELAY
}
