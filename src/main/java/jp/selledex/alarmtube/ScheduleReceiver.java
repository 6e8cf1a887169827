/*
 * Handles an alarm broadcast by holding a partial wake lock for up to 20 seconds and starting
 * playback for the schedule id it carries. Above API level P it starts PlayerService as a
 * foreground service with the id and a title, defaulting to "Good morning". On older levels it
 * opens PlayerActivity in a new task with the id only.
 */
package jp.selledex.alarmtube;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class ScheduleReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // アラームで起動された際に20秒間のウェイクロックを取得
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"ScheduleReceiver:My Tag");
        // The timeout releases the lock after 20000 ms; this code has no explicit release.
        wl.acquire(20000);

        // P is API 28, so this branch covers Android 10 and later, where apps in the background
        // are restricted from starting activities.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {

            // Android10以降の場合
            Intent intentService = new Intent(context, PlayerService.class);
            intentService.putExtra("id", intent.getStringExtra("id"));
            if(intent.getStringExtra("title") != null) {
                intentService.putExtra("title", intent.getStringExtra("title"));
            }else{
                intentService.putExtra("title", "Good morning");
            }

            context.startForegroundService(intentService);
            Log.d("ScheduleReceiver", "[ScheduleReceiver Android10]");
        } else {

            // Android9以前の場合
            final Intent intentActivity = new Intent(context, PlayerActivity.class);
            intentActivity.putExtra("id", intent.getStringExtra("id"));
            intentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intentActivity);
        }
        Log.d("ScheduleReceiver", "[ScheduleReceiver END]");
    }
}
