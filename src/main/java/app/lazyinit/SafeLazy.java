/*
 * Holds a lazily computed value that is stored with a compare-and-set instead of a lock. getValue
 * reads the volatile field b. While b still holds the UninitializedValue sentinel, it runs
 * initializer and tries to swap the result in. Only the thread whose swap succeeds clears
 * initializer, and every other caller returns whatever b then holds.
 */
package app.lazyinit;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class SafeLazy implements Lazy, Serializable {
    // Updates the field "b" below, which is looked up by name.
    public static final AtomicReferenceFieldUpdater valueUpdater = AtomicReferenceFieldUpdater.newUpdater(SafeLazy.class, Object.class,
            "b");
    public volatile Function0 initializer;
    public volatile Object b;

    public SafeLazy() {
        this.b = UninitializedValue.INSTANCE;
    }

    @Override
    public final Object getValue() {
        Object current = this.b;
        UninitializedValue uninitialized = UninitializedValue.INSTANCE;
        if (current != uninitialized) {
            return current;
        }
        // Several threads can reach this point together and each run the initializer, but only the
        // first compareAndSet stores its result. A null initializer, as after a winning thread
        // cleared it, skips straight to returning b.
        Function0 init = this.initializer;
        if (init != null) {
            Object newValue = init.invoke();
            AtomicReferenceFieldUpdater updater = valueUpdater;
            // The loop retries only while b is still the sentinel. Once another thread's swap
            // lands, it exits, drops newValue and returns that thread's value from b.
            do {
                if (updater.compareAndSet(this, uninitialized, newValue)) {
                    this.initializer = null;
                    return newValue;
                }
            } while (updater.get(this) == uninitialized);
        }
        return this.b;
    }

    @Override
    public final boolean isInitialized() {
        return this.b != UninitializedValue.INSTANCE;
    }

    @Override
    public final String toString() {
        String text;
        if (this.b != UninitializedValue.INSTANCE) {
            text = String.valueOf(getValue());
        } else {
            text = "Lazy value not initialized yet.";
        }
        return text;
    }
}
