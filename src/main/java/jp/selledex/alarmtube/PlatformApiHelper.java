/*
 * Wraps single platform calls that exist only on newer API levels, so callers reach each one
 * through one static method. These cover notification channels, runtime permission checks and
 * requests, the typed foreground start and shortcut builders.
 */
package jp.selledex.alarmtube;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.pm.ShortcutInfo;

/**
 * 新しめのAPIを呼び出すためのヘルパーメソッドたち.
 */
public final class PlatformApiHelper {

    /**
     * Does nothing, so calling it before the other helpers has no effect.
     */
    public static void initialize() {
        // 何もしない
    }

    public static NotificationChannel createNotificationChannel(String id, CharSequence notificationChannelName, int importance) {
        return new NotificationChannel(id, notificationChannelName, importance);
    }

    /**
     * Returns the platform's granted or denied constant for the permission.
     */
    public static int checkPermission(AlarmListActivity alarmListActivity, String permission) {
        return alarmListActivity.checkSelfPermission(permission);
    }

    public static Object getSystemService(AlarmListActivity alarmListActivity, Class serviceClass){
        return alarmListActivity.getSystemService(serviceClass);
    }

    /**
     * The three-argument startForeground exists only from API 29, so callers check the level
     * first, as PlayerService does.
     */
    public static void startForeground(PlayerService playerService, int notificationId, Notification notification, int foregroundServiceType) {
        playerService.startForeground(notificationId, notification, foregroundServiceType);
    }

    public static void requestPermissions(AlarmListActivity alarmListActivity, String[] permissions, int permissionRequestCode) {
        alarmListActivity.requestPermissions(permissions, permissionRequestCode);
    }

    public static ShortcutInfo.Builder createShortcutInfoBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }
}
