/*
 * Caches a value computed on first use without locks or atomics. getValue runs initializer when
 * value still holds the UninitializedValue marker, stores the result and drops initializer.
 */
package app.lazyinit;

import java.io.Serializable;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class UnsafeLazy implements Lazy, Serializable {
    public Function0 initializer;
    public Object value;

    public UnsafeLazy() {
        this.value = UninitializedValue.INSTANCE;
    }

    @Override
    public final Object getValue() {
        if (this.value == UninitializedValue.INSTANCE) {
            Function0 init = this.initializer;
            // Throws NullPointerException if the value is unset and initializer was never
            // assigned. If invoke throws, value stays unset, so a later call tries again.
            Objects.requireNonNull(init);
            this.value = init.invoke();
            this.initializer = null;
        }
        return this.value;
    }

    @Override
    public final boolean isInitialized() {
        return this.value != UninitializedValue.INSTANCE;
    }

    @Override
    public final String toString() {
        String text;
        if (this.value != UninitializedValue.INSTANCE) {
            text = String.valueOf(getValue());
        } else {
            text = "Lazy value not initialized yet.";
        }
        return text;
    }
}
