// Stand-in for the Flutter engine's io.flutter.plugin.common.BinaryMessenger, the host end of the
// engine's message transport. There is no Dart VM and no codec here: messages are MethodCall
// objects and replies go to a MethodChannel.Result (the Dart end is DartExecutor's).
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Registers (or with null removes) the host handler for Dart calls on channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a host-to-Dart call on channel; reply receives the Dart side's answer (may be null). */
    void send(String channel, MethodCall call, MethodChannel.Result reply);
}
