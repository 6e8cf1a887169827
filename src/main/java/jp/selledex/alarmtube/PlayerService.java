/*
 * Foreground service that raises a high-importance notification whose full-screen intent opens
 * PlayerActivity with the video id and title from the starting intent. Each start command creates
 * the notification channel and builds the PendingIntent with PlayerActivity's parent stack. It
 * then posts the notification with id 1 through startForeground and asks not to be restarted if
 * killed.
 */
package jp.selledex.alarmtube;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

public class PlayerService extends Service {

    private final String TAG = "PlayerService";

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context context = getApplicationContext();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        CharSequence name = context.getString(R.string.app_name);
        PlatformApiHelper.initialize();
        // Channel id "service" must match the id given to the builder below, or the notification
        // has no channel on API 26 and later.
        NotificationChannel notificationChannel = PlatformApiHelper.createNotificationChannel("service", name, NotificationManager.IMPORTANCE_HIGH);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
            Intent playerIntent = new Intent(context, PlayerActivity.class);
            // FLAG_UPDATE_CURRENT with request code 0 makes each start overwrite the extras of the
            // earlier PendingIntent for this activity.
            playerIntent.putExtra("id", intent.getStringExtra("id"));
            playerIntent.putExtra("title", intent.getStringExtra("title"));

            // PlayerActivityを開くPendingIntentを作成し、通知のフルスクリーンインテントとして登録する。
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
            taskStackBuilder.addNextIntentWithParentStack(playerIntent);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // API 31 and later require a mutability flag on every PendingIntent.
                pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            } else {
                pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "service")
                    .setFullScreenIntent(pendingIntent, true)
                    .setSmallIcon(R.drawable.clock)
                    .setContentText(intent.getStringExtra("title"));
            Notification notification = builder.build();
            // From API 29 the media playback type is passed along with the notification.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PlatformApiHelper.startForeground(this, 1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                startForeground(1, notification);
            }
        }
        return START_NOT_STICKY;
    }
}
