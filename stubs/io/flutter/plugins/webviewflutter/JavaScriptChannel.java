// Stand-in for webview_flutter_android's JavaScriptChannel (not served here): a message posted from
// JavaScript goes to the channel's host API.
package io.flutter.plugins.webviewflutter;

import java.util.ArrayList;
import java.util.List;

public class JavaScriptChannel {
    public final String channelName;
    public final List<String> postedMessages = new ArrayList<>();

    public JavaScriptChannel(String channelName) {
        this.channelName = channelName;
    }

    public static void postMessage(JavaScriptChannel channel, String message) {
        // Only recorded here; the plugin forwards it to Dart.
        channel.postedMessages.add(message);
    }
}
