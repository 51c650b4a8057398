/*
 * Computes a value once under a lock and caches it in the volatile _value, with UninitializedValue
 * as the unset marker. getValue first reads without locking. It takes the lock, re-reads and runs
 * initializer only when the marker is still there.
 */
package app.lazyinit;

import java.io.Serializable;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class SynchronizedLazy implements Lazy, Serializable {
    public volatile Object _value;
    public Function0 initializer;
    public final Object lock;

    @Override
    public final Object getValue() {
        Object current = this._value;
        UninitializedValue uninitializedValue = UninitializedValue.INSTANCE;
        if (current != uninitializedValue) {
            return current;
        }
        // The re-read under the lock makes a thread that waited here return the first thread's
        // value instead of running initializer again. If initializer throws, _value stays unset
        // and the next call retries.
        synchronized (this.lock) {
            current = this._value;
            if (current == uninitializedValue) {
                Function0 init = this.initializer;
                Objects.requireNonNull(init);
                current = init.invoke();
                this._value = current;
                this.initializer = null;
            }
        }
        return current;
    }

    public final boolean isInitialized() {
        if (this._value != UninitializedValue.INSTANCE) {
            return true;
        }
        return false;
    }

    @Override
    public final String toString() {
        String text;
        if (isInitialized()) {
            text = String.valueOf(getValue());
        } else {
            text = "Lazy value not initialized yet.";
        }
        return text;
    }

    public SynchronizedLazy(Function0 initializer) {
        this.initializer = initializer;
        this._value = UninitializedValue.INSTANCE;
        // Locking on the instance itself means outside code that synchronizes on this object also
        // blocks initialization.
        this.lock = this;
    }
}
