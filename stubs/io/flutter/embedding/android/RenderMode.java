package io.flutter.embedding.android;

/** Stand-in for the Flutter embedding's RenderMode: how a FlutterView draws. */
public enum RenderMode {
    surface,
    texture,
    image
}
