/**
 * Stands in for Guava's MoreObjects.ToStringHelper as renamed in the app: holderTail is the tail of
 * the value list; toString gives "Name{value, name=value}".
 */
package objects;

import objects.ValueHolder;

public final class ToStringHelper {
    private final String className;
    private final ValueHolder holderHead = new ValueHolder(0, false);
    public ValueHolder holderTail = holderHead;

    public ToStringHelper(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(32).append(className).append('{');
        String separator = "";
        for (ValueHolder holder = holderHead.next; holder != null; holder = holder.next) {
            builder.append(separator);
            separator = ", ";
            if (holder.name != null) {
                builder.append(holder.name).append('=');
            }
            // Arrays print as Object.toString here, unlike Guava, which lists their elements.
            builder.append(holder.value);
        }
        return builder.append('}').toString();
    }
}
