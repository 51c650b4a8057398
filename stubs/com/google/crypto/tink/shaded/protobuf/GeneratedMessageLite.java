/**
 * Stands in for protobuf-lite's GeneratedMessageLite.Builder as shaded in the app: instance is the
 * message being built, copyOnWrite() copies it before a write if it was already handed out by
 * build(), and build() hands it out.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.function.UnaryOperator;

public abstract class GeneratedMessageLite {

    public static class Builder {
        public Object instance;
        private final UnaryOperator<Object> copier;
        private boolean built;

        public Builder(Object defaultInstance, UnaryOperator<Object> copier) {
            this.copier = copier;
            this.instance = copier.apply(defaultInstance);
        }

        public void copyOnWrite() {
            if (built) {
                instance = copier.apply(instance);
                built = false;
            }
        }

        /**
         * Unlike protobuf's build(), there is no isInitialized check: a message lacking required
         * fields isn't refused.
         */
        public Object build() {
            built = true;
            return instance;
        }
    }
}
