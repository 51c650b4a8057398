/*
 * Represents a fixed version as one packed int, so ordering, equality and hashing all work on that
 * single number.
 */
package app.lazyinit;

public final class VersionInfo implements Comparable {
    public static final VersionInfo CURRENT = new VersionInfo();
    public final int packed;

    public VersionInfo() {
        // major << 16 | minor << 8 | patch of 2.3.20
        this.packed = 131860;
    }

    @Override
    public final int compareTo(Object obj) {
        VersionInfo other = (VersionInfo) obj;
        // Subtraction of the packed ints gives the sign of the ordering. The constructor always
        // packs 131860, so two instances compare as 0.
        return this.packed - other.packed;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof VersionInfo) {
            return this.packed == ((VersionInfo) obj).packed;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.packed;
    }

    @Override
    public final String toString() {
        // Returns the fixed text rather than unpacking the field.
        return "2.3.20";
    }
}
