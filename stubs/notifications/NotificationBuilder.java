/*
 * Stand-in for the renamed androidx.core NotificationCompat.Builder that the app's notification
 * code was written against (its fields are read and written directly). It builds a real
 * android.app.Notification through Notification.Builder.
 */
package notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class NotificationBuilder
{
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    /** Holds the icon, vibration pattern and flags until build(). */
    public final Notification notification = new Notification();
    /**
     * Not cut to 5120 characters here; NotificationCompat.Builder's setters cut title and text.
     */
    public CharSequence contentTitle;
    public CharSequence contentText;
    public int priority;
    public PendingIntent contentIntent;

    private final Context context;
    private final String channelId;

    public NotificationBuilder(Context context, String channelId)
    {
        this.context = context;
        this.channelId = channelId;
    }

    /** Cuts text to the 5120 characters a notification keeps; null stays null. */
    public static CharSequence limitLength(CharSequence cs)
    {
        if(cs == null) return null;
        if(cs.length() > MAX_CHARSEQUENCE_LENGTH) cs = cs.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        return cs;
    }

    public void setFlag(int mask, boolean value)
    {
        if(value) notification.flags |= mask;
        else notification.flags &= ~mask;
    }

    @SuppressWarnings("deprecation")
    public Notification build()
    {
        // Of notification only icon, vibrate and three flags are used; NotificationCompat.Builder
        // also copies its when, sound, lights and defaults.
        var b = new Notification.Builder(context, channelId)
            .setSmallIcon(notification.icon)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setPriority(priority)
            .setContentIntent(contentIntent)
            .setVibrate(notification.vibrate)
            .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
            .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
            .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        return b.build();
    }
}
