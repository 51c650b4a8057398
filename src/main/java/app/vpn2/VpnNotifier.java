/*
 * Keeps the VPN's ongoing status notification and its critical session alerts up to date.
 * createChannels registers the foreground and critical channels that the builders post into.
 * updateStatus looks up the running VPN service and, on first use, seeds the service's shared
 * builder with the connecting notification. It then maps the service state to a title, adds the
 * selected region and the remaining session time, and reposts under id 9876. Expiry alerts go out
 * under id 9877 once until their condition clears, tracked by the two static flags, and every post
 * requires the POST_NOTIFICATIONS permission.
 */
package app.vpn2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.service.notification.StatusBarNotification;
import android.text.format.DateUtils;

import com.journey.vpn.R;
import com.journey.vpn.backend.WireguardWrapper;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import app.vpn.ConnectionState;
import app.vpn.VpnServiceLocator;

import kotlin.collections.MapsKt;

import notifications.NotificationBuilder;
import notifications.NotificationPoster;

import java.time.Duration;
import java.util.Map;
import java.util.Optional;

import androidx.core.content.ContextCompat;

public abstract class VpnNotifier
{
    /**
     * Maps each channel id to its settings. The map is typed as Object, so createChannels casts it
     * back to Map, and the ids match those passed to NotificationBuilder below.
     */
    public static final Object channels = MapsKt.mapOf(new Pair[] {
        new Pair("foreground", new FcmChannelInfo("Connection Status", NotificationManager.IMPORTANCE_LOW, "Displays status information when VPN is connected")),
        new Pair("critical", new FcmChannelInfo("Critical Messages", NotificationManager.IMPORTANCE_MAX, "Critical messages will let you know if there is an issue or your session is about to expire"))
    });

    // Set once the matching critical notification was shown, reset when the condition no longer holds
    public static boolean expiredNotified, aboutToExpireNotified;

    /**
     * Builds the ongoing connecting notification and returns both the builder, kept for later
     * updates, and the built notification. It returns null when the package has no launch intent,
     * because the tap action needs one.
     */
    public static Pair<NotificationBuilder, Notification> buildConnectingNotification(final Context ctx)
    {
        ctx.getClass();
        var pkg = ctx.getPackageName();
        var i = ctx.getPackageManager().getLaunchIntentForPackage(pkg);
        if(i == null) return null;
        // CLEAR_TOP reuses an existing launcher activity, closing any activities above it, instead
        // of stacking a new copy.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 9876 with FLAG_UPDATE_CURRENT shares one pending intent slot with the
        // critical alerts. Android 12 and later require an explicit mutability flag such as
        // FLAG_IMMUTABLE.
        var pi = PendingIntent.getActivity(ctx, 9876, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        var builder = new NotificationBuilder(ctx, "foreground");
        builder.notification.icon = R.drawable.ic_notification_circle;
        builder.contentTitle = NotificationBuilder.limitLength(ctx.getString(R.string.vpn_connecting));
        builder.priority = 0;
        builder.contentIntent = pi;
        // Only-alert-once and the cleared vibration keep repeated status updates silent, and the
        // ongoing flag stops the user from swiping the notification away.
        builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        builder.notification.vibrate = null;
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        return new Pair<>(builder, builder.build());
    }

    /**
     * Returns the first active notification with the status id 9876, or null when none is shown.
     */
    public static Notification findActiveNotification(final NotificationManager notificationManager)
    {
        var as = notificationManager.getActiveNotifications();
        as.getClass();
        Optional<StatusBarNotification> result = Optional.empty();
        for(var a: as) if(a.getId() == 9876) {
            result = Optional.of(a);
            break;
        }
        return result.map(StatusBarNotification::getNotification).orElse(null);
    }

    /**
     * Creates one channel for each map entry, and sets the description only when it is non-empty.
     */
    public static void createChannels(final NotificationManager notificationManager)
    {
        for(var entry: ((Map<?, ?>) channels).entrySet()) {
            var channelId = (String) entry.getKey();
            var channelInfo = (FcmChannelInfo) entry.getValue();
            var channel = new NotificationChannel(channelId, channelInfo.name, channelInfo.importance);
            var desc = channelInfo.description;
            if(desc != null && desc.length() != 0) channel.setDescription(desc);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Does nothing when no VPN service is running. If the service has no builder yet, it stores
     * the connecting notification's builder on the service and calls itself once. That call then
     * takes the update branch, or nothing happens when no launch intent exists.
     */
    public static void updateStatus(final Context ctx)
    {
        final var desiredId = 9876;
        WireguardWrapper.Companion.getClass();
        var service = VpnServiceLocator.getVpnService();
        if(service != null) {
            var statusBuilder = service.notificationBuilder;
            if(statusBuilder != null) {
                var serviceState = service.vpnState;
                serviceState.getClass();
                ConnectionState vpnState;
                // VPN_DOWN and VPN_FAILED both show as disconnected, and every retrying or
                // peer-failure state shows as connecting.
                switch(serviceState) {
                    case VPN_DOWN: {
                        vpnState = ConnectionState.DISCONNECTED;
                        break;
                    }
                    case VPN_FAILED: {
                        vpnState = ConnectionState.DISCONNECTED;
                        break;
                    }
                    case VPN_CONNECTING:
                    case VPN_RECONNECTING:
                    case VPN_PEER_FAILED:
                    case VPN_RECONNECTING_FAILED: {
                        vpnState = ConnectionState.CONNECTING;
                        break;
                    }
                    case VPN_PAUSED: {
                        vpnState = ConnectionState.PAUSED;
                        break;
                    }
                    case VPN_UP: {
                        vpnState = ConnectionState.CONNECTED;
                        break;
                    }
                    // No other state exists; the default throws like an exhaustive when.
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                int titleId;
                switch(vpnState) {
                    case DISCONNECTED: {
                        titleId = R.string.vpn_disconnected;
                        break;
                    }
                    case CONNECTING: {
                        titleId = R.string.vpn_connecting;
                        break;
                    }
                    case PAUSED: {
                        titleId = R.string.vpn_paused;
                        break;
                    }
                    case CONNECTED: {
                        titleId = R.string.vpn_connected;
                        break;
                    }
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                var title = ctx.getString(titleId);
                title.getClass();
                statusBuilder.contentTitle = NotificationBuilder.limitLength(title);
                // The region name key is kind 5, so it is converted to a Firebase-id-prefixed
                // string key before it is read. An empty stored name leaves the content blank.
                var regionNameKey = PrefKeys.selectedDestinationName.forString(ctx);
                var prefs = ctx.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
                prefs.getClass();
                var destName = (String) regionNameKey.read(prefs);
                var content = destName.length() > 0? ctx.getString(R.string.selected_region, destName) : "";
                content.getClass();
                // The time left is sessionUp minus sessionDown, handled as seconds by both the
                // five-minute comparison and formatElapsedTime.
                var expTime = service.sessionUp;
                var currTime = service.sessionDown;
                // Time is shown only when sessionUp is positive and the tunnel is not paused.
                // Otherwise the content holds just the region line.
                if(expTime > 0 && vpnState != ConnectionState.PAUSED) {
                    var remaining = expTime - currTime;
                    String timeText;
                    // At or below zero, the expiry alert is posted once and the text shows 00:00.
                    // expiredNotified is set even when no launch intent or permission allowed the
                    // post, so the alert is not tried again until the remaining time turns
                    // positive.
                    if(remaining <= 0) {
                        if(!expiredNotified) {
                            var pkg = ctx.getPackageName();
                            var i = ctx.getPackageManager().getLaunchIntentForPackage(pkg);
                            if(i != null) {
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                var pi = PendingIntent.getActivity(ctx, 9876, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                var cb = new NotificationBuilder(ctx, "critical");
                                cb.notification.icon = R.drawable.ic_notification_circle;
                                cb.contentTitle = NotificationBuilder.limitLength(ctx.getString(R.string.expired));
                                cb.contentText = NotificationBuilder.limitLength(ctx.getString(R.string.click_to_restart));
                                cb.priority = 2;
                                cb.contentIntent = pi;
                                // Only-alert-once is cleared so this alert can sound even when the
                                // warning under the same id 9877 is still shown and gets replaced.
                                cb.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, false);
                                var n1 = cb.build();
                                n1.getClass();
                                if(ContextCompat.checkSelfPermission(ctx, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) new NotificationPoster(ctx).notify(null, 9877, n1);
                            }
                            expiredNotified = true;
                        }
                        timeText = ctx.getString(R.string.time_remaining, DateUtils.formatElapsedTime(0));
                    } else {
                        // Any positive remaining time clears the expired flag, so a later expiry
                        // alerts again.
                        expiredNotified = false;
                        // Example: sessionUp 1000 and sessionDown 800 leave 200 seconds, which is
                        // within the 300-second window, so the warning path runs and the text
                        // shows 03:20. Above 300 seconds the warning flag resets, so a later drop
                        // below five minutes warns again.
                        if(remaining <= Duration.ofMinutes(5).getSeconds()) {
                            if(!aboutToExpireNotified) {
                                var m1 = ctx.getSystemService(NotificationManager.class);
                                m1.getClass();
                                var nmgr = (NotificationManager) m1;
                                var ns0 = nmgr.getActiveNotifications();
                                ns0.getClass();
                                var hasOtherNotif = false;
                                // An alert already shown under 9877, such as the expiry one,
                                // suppresses the warning, but the flag below is still set.
                                for(var nn: ns0) {
                                    if(nn.getId() == 9877) {
                                        hasOtherNotif = true;
                                        break;
                                    }
                                }
                                if(!hasOtherNotif) {
                                    var pkg = ctx.getPackageName();
                                    var i = ctx.getPackageManager().getLaunchIntentForPackage(pkg);
                                    if(i != null) {
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        var pi = PendingIntent.getActivity(ctx, 9876, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                        var cb = new NotificationBuilder(ctx, "critical");
                                        cb.notification.icon = R.drawable.ic_notification_circle;
                                        cb.contentTitle = NotificationBuilder.limitLength(ctx.getString(R.string.about_to_expire));
                                        cb.contentText = NotificationBuilder.limitLength(ctx.getString(R.string.click_to_extend));
                                        cb.priority = 2;
                                        cb.contentIntent = pi;
                                        cb.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
                                        // Auto-cancel removes the warning once it is tapped.
                                        cb.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                                        var n1 = cb.build();
                                        n1.getClass();
                                        if(ContextCompat.checkSelfPermission(ctx, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) new NotificationPoster(ctx).notify(null, 9877, n1);
                                    }
                                }
                                aboutToExpireNotified = true;
                            }
                        } else aboutToExpireNotified = false;
                        timeText = ctx.getString(R.string.time_remaining, DateUtils.formatElapsedTime(remaining));
                    }
                    // With no region name, the content starts empty, so the text begins with the
                    // newline.
                    content = content + "\n" + timeText;
                } // else ignore if no expiration time
                // The title and content are written to the builder shared with the service. The
                // whole notification is then reposted under 9876, replacing the previous status.
                statusBuilder.contentText = NotificationBuilder.limitLength(content);
                if(ContextCompat.checkSelfPermission(ctx, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) new NotificationPoster(ctx).notify(null, desiredId, statusBuilder.build());
            } else {
                // Initialize notification
                var maybePair = buildConnectingNotification(ctx);
                if(maybePair != null) {
                    service.notificationBuilder = maybePair.getFirst();
                    updateStatus(ctx);
                }
            }
        }
    }
}
