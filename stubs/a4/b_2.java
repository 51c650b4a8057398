/**
 * Stands in for a shrinker-merged value holder (here Guava's ToStringHelper.ValueHolder): a is
 * the optional name, b the value, c the next holder; the constructor's kind and flag tag which
 * merged class it is.
 */
package a4;

public final class b_2 {
    public final int kind;
    public final boolean flag;
    public String a;
    public Object b;
    public b_2 c;

    public b_2(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
