// Stand-in for the Flutter engine's io.flutter.plugin.common.MethodCall (a method call sent over a
// MethodChannel: method name plus arguments). Called members only.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The argument under key when the arguments are a map; null when there are none. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        } else if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        // Flutter's also reads JSONObject arguments, which throw ClassCastException here.
        throw new ClassCastException();
    }
}
