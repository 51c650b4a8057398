// Stand-in for camera2-pipe-integration's CameraCoordinatorAdapter (renamed): its active flag and
// the current/pending camera selections.
package pipe;

import java.util.ArrayList;
import java.util.List;

public class ProviderFactory {
    public boolean active = true;
    public final Object lock = new Object();
    public Object current;
    public int count;
    public final List<Object> pending = new ArrayList<>();
}
