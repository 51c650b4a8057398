package io.flutter.embedding.android;

/** Stand-in for the Flutter embedding's TransparencyMode: whether a FlutterView is see-through. */
public enum TransparencyMode {
    opaque,
    transparent
}
