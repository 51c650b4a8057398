/**
 * Stands in for a shrinker-merged value holder (here Guava's ToStringHelper.ValueHolder): name is
 * the optional name, value the value, next the next holder; the constructor's kind and flag tag
 * which merged class it is.
 */
package objects;

public final class ValueHolder {
    public final int kind;
    public final boolean flag;
    public String name;
    public Object value;
    public ValueHolder next;

    public ValueHolder(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
