/**
 * Stands in for the app's renamed copy of androidx.core's NotificationCompat.Action (whose full
 * constructor is not public): the parts of one notification action button.
 */
package notification;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public final class NotificationAction {
    public final IconCompat icon;
    public final CharSequence title;
    public final PendingIntent actionIntent;
    public final Bundle extras;
    public final RemoteInputSpec[] remoteInputs;
    public final RemoteInputSpec[] dataOnlyRemoteInputs;
    public final boolean allowGeneratedReplies;
    public final boolean showsUserInterface;
    public final boolean isContextual;

    public NotificationAction(IconCompat icon, CharSequence title, PendingIntent actionIntent,
            Bundle extras, RemoteInputSpec[] remoteInputs, RemoteInputSpec[] dataOnlyRemoteInputs,
            boolean allowGeneratedReplies, boolean showsUserInterface, boolean isContextual) {
        this.icon = icon;
        // Stored uncut; NotificationCompat.Action cuts the title with limitCharSequenceLength.
        this.title = title;
        this.actionIntent = actionIntent;
        // A null extras stays null; NotificationCompat.Action uses an empty Bundle instead.
        this.extras = extras;
        this.remoteInputs = remoteInputs;
        this.dataOnlyRemoteInputs = dataOnlyRemoteInputs;
        this.allowGeneratedReplies = allowGeneratedReplies;
        this.showsUserInterface = showsUserInterface;
        this.isContextual = isContextual;
    }
}
