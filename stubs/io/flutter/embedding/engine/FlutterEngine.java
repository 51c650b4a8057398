// Stand-in for the Flutter engine's io.flutter.embedding.engine.FlutterEngine: here it only owns the
// DartExecutor (the host/Dart messenger); no Dart VM, no rendering.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
