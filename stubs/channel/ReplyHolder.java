// Stand-in for a Flutter plugin's method-result wrapper (renamed): the result it answers.
package channel;

import io.flutter.plugin.common.MethodChannel;

public class ReplyHolder {
    public final MethodChannel.Result result;

    public ReplyHolder(MethodChannel.Result result) {
        this.result = result;
    }
}
