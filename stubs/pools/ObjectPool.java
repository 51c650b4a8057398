/**
 * Stands in for a shrinker-merged library class that callers only construct with a size (one
 * caller keeps the instance as a lock object).
 */
package pools;

public final class ObjectPool {
    public final int size;

    public ObjectPool(int size) {
        this.size = size;
    }
}
