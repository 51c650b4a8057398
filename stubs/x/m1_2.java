package x;

/** Stands in for camera-pipe's StreamId as renamed in the app: the number of a camera stream. */
public final class m1_2 {
    public final int value;

    public m1_2(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof m1_2 && ((m1_2) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return "StreamId-" + value;
    }
}
