/**
 * Stands in for protobuf-lite's GeneratedMessageLite.Builder as shaded and renamed in the app:
 * b is the message being built, e() copies it before a write if it was already handed out by a(),
 * and a() hands it out (build).
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.function.UnaryOperator;

public class w_2 {
    public Object b;
    private final UnaryOperator<Object> copier;
    private boolean built;

    public w_2(Object defaultInstance, UnaryOperator<Object> copier) {
        this.copier = copier;
        this.b = copier.apply(defaultInstance);
    }

    public void e() {
        if (built) {
            b = copier.apply(b);
            built = false;
        }
    }

    public Object a() {
        built = true;
        return b;
    }
}
