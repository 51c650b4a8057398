// Stand-in for androidx.camera.core.impl.Observable.Observer (renamed): a camera state listener.
package cameraimpl;

public interface StateListener {
}
