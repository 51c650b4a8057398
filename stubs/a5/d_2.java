/**
 * Stands in for Guava's MoreObjects.ToStringHelper as renamed in the app: d is the tail of the
 * value list; toString gives "Name{value, name=value}".
 */
package a5;

import a4.b_2;

public final class d_2 {
    private final String className;
    private final b_2 head = new b_2(0, false);
    public Object d = head;

    public d_2(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(32).append(className).append('{');
        String separator = "";
        for (b_2 holder = head.c; holder != null; holder = holder.c) {
            builder.append(separator);
            separator = ", ";
            if (holder.a != null) {
                builder.append(holder.a).append('=');
            }
            builder.append(holder.b);
        }
        return builder.append('}').toString();
    }
}
