// Stand-in for the camera state source of CameraX (LiveData<CameraState> / impl.Observable): holds
// the registered observers and listeners and removes them.
package cameracore;

import androidx.lifecycle.Observer;

import cameraimpl.StateListener;

import java.util.ArrayList;
import java.util.List;

public class StateSource {
    public final List<Observer> observers = new ArrayList<>();
    public final List<StateListener> listeners = new ArrayList<>();

    /**
     * Any thread works here; LiveData's removeObserver demands the main thread.
     */
    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }
}
