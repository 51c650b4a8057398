/*
 * Stand-in for the renamed androidx.core NotificationManagerCompat: posts through the
 * system NotificationManager.
 */
package notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationPoster
{
    private final NotificationManager manager;

    public NotificationPoster(Context context)
    {
        this.manager = context.getSystemService(NotificationManager.class);
    }

    public void notify(String tag, int id, Notification notification)
    {
        manager.notify(tag, id, notification);
    }
}
