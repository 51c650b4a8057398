/**
 * Stands in for the Kotlin standard library's internal UNINITIALIZED_VALUE marker: the one object a
 * lazy value holds until its initializer has run.
 */
package app.lazyinit;

public final class UninitializedValue {
    public static final UninitializedValue INSTANCE = new UninitializedValue();

    private UninitializedValue() {
    }
}
