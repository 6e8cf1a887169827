/*
 * Keeps the application context in a static field and hands out a context for the SQLite file
 * local.db. On API 24 and later, getAppContext moves that file into device-protected storage and
 * returns a context for that storage. On earlier levels it returns the plain context.
 */
package jp.selledex.alarmtube;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class Alarmtube extends Application {
   /**
    * Set in onCreate and null until then.
    */
   private static Context context;

   public static Context getAppContext(Context context) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         Context storageContext;
         try {
            // The move runs on every call. A false result is only logged, and the storage context
            // is still returned.
            storageContext = Alarmtube.context.createDeviceProtectedStorageContext();
            if (!storageContext.moveDatabaseFrom(Alarmtube.context, "local.db")) {
               FirebaseCrashlytics.getInstance().log("Failed to migrate SQLite DB file.");
            }
         } catch (Exception e) {
            // Reached when the static context is still null, so the caller's context is used for
            // the move instead.
            storageContext = context.createDeviceProtectedStorageContext();
            if (!storageContext.moveDatabaseFrom(context, "local.db")) {
               FirebaseCrashlytics.getInstance().log("Failed to migrate SQLite DB file.");
            }
         }
         return storageContext;
      }
      // Below API 24 there is no device-protected storage, so the plain application context is
      // returned, or the caller's context while onCreate has not set it.
      return Alarmtube.context != null ? Alarmtube.context : context;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      context = getApplicationContext();
   }
}
