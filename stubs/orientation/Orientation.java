// Stand-in for the Flutter engine's PlatformChannel.DeviceOrientation (renamed): the four device
// orientations with the names the Dart side knows.
package orientation;

public enum Orientation {
    PORTRAIT_UP("DeviceOrientation.portraitUp"),
    PORTRAIT_DOWN("DeviceOrientation.portraitDown"),
    LANDSCAPE_LEFT("DeviceOrientation.landscapeLeft"),
    LANDSCAPE_RIGHT("DeviceOrientation.landscapeRight");

    public final String encodedName;

    Orientation(String encodedName) {
        this.encodedName = encodedName;
    }
}
