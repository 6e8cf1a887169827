/*
 * Stores alarm schedules in a local SQLite database made of two tables. The schedule table holds
 * one row per alarm: video id, title, thumbnail, alarm name, time and an on/off flag. The cycle
 * table holds weekday rows that point back to a schedule through its schedule_id value. Every
 * static helper works on a database the caller has already opened. Callers insert a schedule first
 * to get its _id, then pass that id to insertCycle. The select methods rebuild AlarmInfo objects
 * by merging schedule rows with a per-schedule Week map that selectWeekMap builds from the cycle
 * table. Changing a schedule's days deletes its cycle rows and inserts them again.
 */
package jp.selledex.alarmtube;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 共通ヘルパクラス
 */
public class ScheduleTableOpenHelper extends SQLiteOpenHelper {

    /**
     * Tag used by every log call in this class, so one log filter shows all database activity.
     */
    static final String TAG = "ScheduleTableOpenHelper";
    // スケジュールテーブル
    static final String SCHEDULE_TABLE = "schedule";
    // サイクルテーブル
    static final String CYCLE_TABLE = "cycle";
    // スケジュールID
    static final String SCHEDULE_ID = "schedule_id";
    // サイクルの週
    static final String WEEK = "week";
    // スケジュールカラム
    static final String THUMBNAIL_URI = "thumbnail_uri";
    static final String TITLE = "title";
    static final String VIDEO_ID = "video_id";
    static final String ALARM_NAME = "alarm_name";
    static final String ALARM_TIME = "alarm_time";
    /**
     * This column is stored as INTEGER with a default of 0, so a newly inserted schedule is off
     * until updateSchedule(db, id, true) sets it to 1. selectScheduleByAlarmFlag reads only rows
     * where it equals 1.
     */
    static final String ALARM_FLAG = "alarm_flag";

    // テーブル作成文字列
    // スケジュールテーブル
    static final String CREATE_TABLE_SCHEDULE =
            "create table " + SCHEDULE_TABLE + " (_id integer primary key autoincrement, "
                    + THUMBNAIL_URI + " text,"
                    + TITLE + " text,"
                    + VIDEO_ID + " text,"
                    + ALARM_NAME + " text,"
                    + ALARM_TIME + " text,"
                    + ALARM_FLAG + " INTEGER DEFAULT 0"
                    + ");";
    // サイクルテーブル
    static final String CREATE_TABLE_CYCLE =
            "create table " + CYCLE_TABLE + " (_id integer primary key autoincrement, "
                    + WEEK + " text,"
                    + SCHEDULE_ID + " INTEGER DEFAULT 0"
                    + ");";
    // テーブル削除文字列
    // スケジュールテーブル
    static final String DROP_TABLE_SCHEDULE =
            "drop table " + SCHEDULE_TABLE + ";";
    // サイクルテーブル
    static final String DROP_TABLE_CYCLE =
            "drop table " + CYCLE_TABLE + ";";
    //データベース名
    static final String DB = "local.db";
    //データベースバージョン
    static final int DB_VERSION = 1;

    // コンストラクタ
    public ScheduleTableOpenHelper(Context context) {
        // 親クラスのコンストラクタ
        super(context, DB, null, DB_VERSION);
    }

    // データベースのバージョンが変わった場合に新しいデータベースを作成する。
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change wipes both tables and rebuilds them empty, so every saved schedule
        // and cycle is lost. Raising DB_VERSION therefore discards user data unless this method is
        // changed.
        Log.w(TAG, "Version mismatch :" + oldVersion + " to " + newVersion);
        db.execSQL(DROP_TABLE_SCHEDULE);
        db.execSQL(DROP_TABLE_CYCLE);
        // onCreateSchedule creates both tables, so this one call restores the full schema after
        // the drops.
        onCreateSchedule(db);
    }

    // データベースの作成
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Table creation lives in onCreateSchedule so that onUpgrade can repeat exactly the same
        // steps after dropping the tables.
        onCreateSchedule(db);


    }

    /**
     * Creates schedule, then cycle. There is no foreign key between them; the only link is the
     * integer schedule_id value that insertCycle writes.
     */
    public void onCreateSchedule(SQLiteDatabase db) {
        Log.i(TAG, "SCHEDULE DB 作成");
        // スケジュールテーブル作成
        db.execSQL(CREATE_TABLE_SCHEDULE);
        // サイクルテーブル作成
        db.execSQL(CREATE_TABLE_CYCLE);
    }

    // スケジュールデータ登録
    public static long insertSchedule(SQLiteDatabase db, String videoId, String thumbnail_uri, String title, String alarmName, String alarmTime) {
        Log.d(TAG, "渡ってきた値[videoId]" + videoId + "[thumbnailUri]" + thumbnail_uri + "[title]" + title);
        Log.d(TAG, "渡ってきた値[alarmName]" + alarmName + "[alarmTime]" + alarmTime);

        // Only these five columns are written. _id comes from autoincrement and alarm_flag takes
        // its default of 0.
        ContentValues values = new ContentValues();
        values.put(VIDEO_ID, videoId);
        values.put(THUMBNAIL_URI, thumbnail_uri);
        values.put(TITLE, title);
        values.put(ALARM_NAME, alarmName);
        values.put(ALARM_TIME, alarmTime);


        // Returns the new row's _id, or -1 if the insert fails. That id, passed as a string, is
        // what insertCycle expects as scheduleId.
        return db.insert(SCHEDULE_TABLE, null, values);
    }

    // アラームフラグ更新
    public static Boolean updateSchedule(SQLiteDatabase db, String id, boolean alarmFlag) {
        Log.d(TAG, "渡ってきた値[id]" + id + "[alarmFlag]" + alarmFlag);

        ContentValues values = new ContentValues();
        // ContentValues keeps the boolean, and Android's SQLite binding writes it as 1 or 0. That
        // 1 is the value selectScheduleByAlarmFlag filters on.
        values.put(ALARM_FLAG, alarmFlag);

        String where = "_id = ?";
        String[] whereArgs = {id};
        // The match is on the primary key, so at most one row changes. The result is true only
        // when a row with that _id existed.
        return db.update(SCHEDULE_TABLE, values, where, whereArgs) > 0;
    }

    // スケジュールデータ更新
    public static Boolean updateSchedule(SQLiteDatabase db, String id, String thumbnail_uri, String title, String videoId) {
        Log.d(TAG, "≪updateSchedule≫渡ってきた値[id]" + id + "[thumbnailUri]" + thumbnail_uri + "[title]" + title);
        // This overload replaces only the video fields; alarm_name, alarm_time and alarm_flag keep
        // their stored values.
        ContentValues values = new ContentValues();
        values.put(THUMBNAIL_URI, thumbnail_uri);
        values.put(TITLE, title);
        values.put(VIDEO_ID, videoId);

        String where = "_id = ?";
        String[] whereArgs = {id};
        return db.update(SCHEDULE_TABLE, values, where, whereArgs) > 0;
    }

    // スケジュールデータ更新
    public static Boolean updateSchedule(SQLiteDatabase db, String id, String thumbnail_uri, String title, String videoId, String alarmName, String alarmTime) {
        Log.d(TAG, "≪updateSchedule≫渡ってきた値[id]" + id + "[thumbnailUri]" + thumbnail_uri + "[title]" + title);
        // Full edit of the video fields plus alarm name and time. alarm_flag is not written here,
        // so an edited alarm keeps its on/off state.
        ContentValues values = new ContentValues();
        values.put(THUMBNAIL_URI, thumbnail_uri);
        values.put(TITLE, title);
        values.put(VIDEO_ID, videoId);
        values.put(ALARM_NAME, alarmName);
        values.put(ALARM_TIME, alarmTime);
        String where = "_id = ?";
        String[] whereArgs = {id};
        return db.update(SCHEDULE_TABLE, values, where, whereArgs) > 0;
    }


    // サイクルテーブルデータ登録
    public static long insertCycle(SQLiteDatabase db, Integer week, String scheduleId) {
        Log.d(TAG, "insertCycle渡ってきた値[week]" + week);
        ContentValues values = new ContentValues();
        // week is an Integer but the column is text, so SQLite stores it as text; for example 3
        // becomes "3", the form selectWeekMap compares against. The string scheduleId goes into an
        // INTEGER column, where numeric text is stored as an integer.
        values.put(WEEK, week);
        values.put(SCHEDULE_ID, scheduleId);

        // Returns the new cycle row's _id, or -1 when the insert fails.
        return db.insert(CYCLE_TABLE, null, values);
    }

    // サイクルテーブルデータ登録（曜日指定なしの場合は week = -1 で1件登録）
    public static List insertCycle(SQLiteDatabase db, boolean[] weekChecked, String scheduleId) {
        Log.d(TAG, "insertCycle渡ってきた値[weekChecked]" + weekChecked);

        // Collects the _id of each inserted cycle row, in weekday order, for the caller. The
        // method returns it as a raw List whose elements are Long.
        List<Long> cycleIdList = new ArrayList<>();
        int counter = 0;
        // Index i is stored as week i+1, so index 0 is Sunday (1) and index 6 is Saturday (7), the
        // mapping selectWeekMap uses. For example, {false,true,false,false,false,true,false}
        // inserts weeks "2" and "6", Monday and Friday.
        for (int i = 0; i < weekChecked.length; i++) {
            if (weekChecked[i] == true) {
                ContentValues values = new ContentValues();
                values.put(WEEK, String.valueOf(i + 1));
                values.put(SCHEDULE_ID, scheduleId);
                long cycleId = db.insert(CYCLE_TABLE, null, values);
                cycleIdList.add(cycleId);
                counter++;
                Log.d(TAG, "insertCycle[cycleId]" + cycleId);

            }
        }

        // With no day checked, the schedule still gets exactly one cycle row, with week "-1",
        // marking a one-time alarm. selectCycleIdAlarmOnceTime finds that row, and selectWeekMap
        // leaves all seven days at "0" for it.
        if (counter == 0) {
            ContentValues values = new ContentValues();
            values.put(WEEK, String.valueOf(-1));
            values.put(SCHEDULE_ID, scheduleId);
            long cycleId = db.insert(CYCLE_TABLE, null, values);
            cycleIdList.add(cycleId);
        }


        return cycleIdList;
    }

    // サイクルテーブルデータ更新
    public static List updateCycleByScheduleId(SQLiteDatabase db, boolean[] weekChecked, String scheduleId) {
        Log.d(TAG, "updateCycleByScheduleId渡ってきた値[weekChecked]" + weekChecked + "[scheduleId]" + scheduleId);
        // スケジュールのサイクルを全て削除し、登録し直す
        deleteCycleByScheduleId(db, scheduleId);
        // The delete must run before the insert; in the other order the newly inserted rows would
        // be removed too. The result is the id list from insertCycle, including its single "-1"
        // row when no day is checked.
        return insertCycle(db, weekChecked, scheduleId);
    }

    // スケジュールアラーム情報取得
    public static List<AlarmInfo> selectSchedule(SQLiteDatabase db) {
        // The getString indexes below depend on this column order: 0 _id, 1 thumbnail_uri, 2
        // title, 3 video_id, 4 alarm_name, 5 alarm_time, 6 alarm_flag. There is no where or order
        // by, so every schedule comes back in SQLite's own order.
        Cursor cursor = db.rawQuery("select _id,thumbnail_uri,title,video_id,alarm_name,alarm_time,alarm_flag from " + SCHEDULE_TABLE, null);

        List<AlarmInfo> alarmInfoList = new ArrayList<>();
        // The whole cycle table is read once into weekMap before the schedule rows are walked, so
        // each schedule needs a map lookup rather than another query.
        try {
            //スケジュールIdのMAPを取得する
            Map<String, Week> weekMap = selectWeekMap(db);
            AlarmInfo alarmInfo = null;
            while (cursor.moveToNext()) {
                alarmInfo = new AlarmInfo();

                // getString on an integer column gives its decimal text, for example "5". The
                // schedule_id keys in weekMap have the same form, so the lookups below match.
                alarmInfo.setId(cursor.getString(0));//_id
                alarmInfo.setAlarmFlag(cursor.getString(6));//alarm_flag
                alarmInfo.setVideoId(cursor.getString(3));//video_id
                alarmInfo.setTitle(cursor.getString(2));//title
                alarmInfo.setThumbnailUri(cursor.getString(1));//thumbnail_uri
                alarmInfo.setAlarmName(cursor.getString(4));//alarm_name
                alarmInfo.setAlarmTime(cursor.getString(5));//alarm_time
                Log.i(TAG, "[---weekMap ]" + weekMap);
                Log.i(TAG, "[---alarmInfo.getId ]" + alarmInfo.getId());
                Log.i(TAG, "[---weekMap.get ]" + weekMap.get(alarmInfo.getId()));
                // A schedule with no cycle rows has no map entry and falls to the else branch with
                // all days "0". One whose only row is week -1 has an entry whose days are also all
                // "0".
                if (weekMap.get(alarmInfo.getId()) != null) {
                    Log.i(TAG, "[weekMap.getSun ]" + weekMap.get(alarmInfo.getId()).getSun() +
                            "[getMon]" + weekMap.get(alarmInfo.getId()).getMon() +
                            "[getTue]" + weekMap.get(alarmInfo.getId()).getTue() +
                            "[getWed]" + weekMap.get(alarmInfo.getId()).getWed() +
                            "[getThu]" + weekMap.get(alarmInfo.getId()).getThu() +
                            "[getFri]" + weekMap.get(alarmInfo.getId()).getFri() +
                            "[getSat]" + weekMap.get(alarmInfo.getId()).getSat());


                    alarmInfo.setSun(weekMap.get(alarmInfo.getId()).getSun());
                    alarmInfo.setMon(weekMap.get(alarmInfo.getId()).getMon());
                    alarmInfo.setTue(weekMap.get(alarmInfo.getId()).getTue());
                    alarmInfo.setWed(weekMap.get(alarmInfo.getId()).getWed());
                    alarmInfo.setThu(weekMap.get(alarmInfo.getId()).getThu());
                    alarmInfo.setFri(weekMap.get(alarmInfo.getId()).getFri());
                    alarmInfo.setSat(weekMap.get(alarmInfo.getId()).getSat());

                } else {
                    alarmInfo.setSun("0");
                    alarmInfo.setMon("0");
                    alarmInfo.setTue("0");
                    alarmInfo.setWed("0");
                    alarmInfo.setThu("0");
                    alarmInfo.setFri("0");
                    alarmInfo.setSat("0");
                }
                alarmInfoList.add(alarmInfo);


                Log.i(TAG, "---data(" + 0 + ") :" + cursor.getString(0));
                Log.i(TAG, "---data(" + 1 + ") :" + cursor.getString(1));
                Log.i(TAG, "---data(" + 2 + ") :" + cursor.getString(2));
                Log.i(TAG, "---data(" + 3 + ") :" + cursor.getString(3));
                Log.i(TAG, "---data(" + 4 + ") :" + cursor.getString(4));
                Log.i(TAG, "---data(" + 5 + ") :" + cursor.getString(5));
                Log.i(TAG, "---data(" + 6 + ") :" + cursor.getString(6));
                Log.i(TAG, "---Position :" + cursor.getPosition());


            }
        } finally {
            // Closing in finally releases the cursor even if building the list throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return alarmInfoList;
    }

    // スケジュールアラーム情報(単一)取得
    public static AlarmInfo selectScheduleById(SQLiteDatabase db, String id) {
        String sql = "SELECT _id,thumbnail_uri,title,video_id,alarm_name,alarm_time,alarm_flag FROM " + SCHEDULE_TABLE + " WHERE _id = ?";
        // The id is passed as a bind argument rather than joined into the SQL text.
        Cursor cursor = db.rawQuery(sql, new String[]{id});

        // The object is created before any row is read. If no schedule has this id, the caller
        // still gets a non-null AlarmInfo, with none of the setters below called.
        AlarmInfo alarmInfo = new AlarmInfo();
        // The full cycle map is built even though only one schedule is wanted; only the entry for
        // this id is used.
        try {
            //スケジュールIdのMAPを取得する
            Map<String, Week> weekMap = selectWeekMap(db);
            // _id is the primary key, so at most one row exists and a single moveToNext is enough.
            if (cursor.moveToNext()) {

                alarmInfo.setId(cursor.getString(0));//_id
                alarmInfo.setAlarmFlag(cursor.getString(6));//alarm_flag
                alarmInfo.setVideoId(cursor.getString(3));//video_id
                alarmInfo.setTitle(cursor.getString(2));//title
                alarmInfo.setThumbnailUri(cursor.getString(1));//thumbnail_uri
                alarmInfo.setAlarmName(cursor.getString(4));//alarm_name
                alarmInfo.setAlarmTime(cursor.getString(5));//alarm_time

                if (weekMap.get(alarmInfo.getId()) != null) {
                    Log.i(TAG, "[---weekMap.getSun ]" + weekMap.get(alarmInfo.getId()).getSun() +
                            "[getMon]" + weekMap.get(alarmInfo.getId()).getMon() +
                            "[getTue]" + weekMap.get(alarmInfo.getId()).getTue());


                    alarmInfo.setSun(weekMap.get(alarmInfo.getId()).getSun());
                    alarmInfo.setMon(weekMap.get(alarmInfo.getId()).getMon());
                    alarmInfo.setTue(weekMap.get(alarmInfo.getId()).getTue());
                    alarmInfo.setWed(weekMap.get(alarmInfo.getId()).getWed());
                    alarmInfo.setThu(weekMap.get(alarmInfo.getId()).getThu());
                    alarmInfo.setFri(weekMap.get(alarmInfo.getId()).getFri());
                    alarmInfo.setSat(weekMap.get(alarmInfo.getId()).getSat());

                } else {
                    alarmInfo.setSun("0");
                    alarmInfo.setMon("0");
                    alarmInfo.setTue("0");
                    alarmInfo.setWed("0");
                    alarmInfo.setThu("0");
                    alarmInfo.setFri("0");
                    alarmInfo.setSat("0");
                }


                Log.i(TAG, "---data(" + 0 + ") :" + cursor.getString(0));
                Log.i(TAG, "---data(" + 1 + ") :" + cursor.getString(1));
                Log.i(TAG, "---data(" + 2 + ") :" + cursor.getString(2));
                Log.i(TAG, "---data(" + 3 + ") :" + cursor.getString(3));
                Log.i(TAG, "---data(" + 4 + ") :" + cursor.getString(4));
                Log.i(TAG, "---data(" + 5 + ") :" + cursor.getString(5));
                Log.i(TAG, "---data(" + 6 + ") :" + cursor.getString(6));
                Log.i(TAG, "---Position :" + cursor.getPosition());


            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return alarmInfo;
    }

    // アラームをOnに設定しているスケジュールアラーム情報取得
    public static List<AlarmInfo> selectScheduleByAlarmFlag(SQLiteDatabase db) {
        // alarm_flag = 1 matches rows switched on by updateSchedule(db, id, true). New schedules
        // default to 0 and are left out until they are switched on.
        Cursor cursor = db.rawQuery("select _id,thumbnail_uri,title,video_id,alarm_name,alarm_time,alarm_flag from " + SCHEDULE_TABLE + " where alarm_flag = 1", null);

        List<AlarmInfo> alarmInfoList = new ArrayList<>();
        try {
            //スケジュールIdのMAPを取得する
            Map<String, Week> weekMap = selectWeekMap(db);

            while (cursor.moveToNext()) {
                // Each row becomes its own AlarmInfo, built the same way as in selectSchedule,
                // including the all-"0" days when the schedule has no map entry.
                AlarmInfo alarmInfo = new AlarmInfo();
                alarmInfo.setId(cursor.getString(0));//_id
                alarmInfo.setAlarmFlag(cursor.getString(6));//alarm_flag
                alarmInfo.setVideoId(cursor.getString(3));//video_id
                alarmInfo.setTitle(cursor.getString(2));//title
                alarmInfo.setThumbnailUri(cursor.getString(1));//thumbnail_uri
                alarmInfo.setAlarmName(cursor.getString(4));//alarm_name
                alarmInfo.setAlarmTime(cursor.getString(5));//alarm_time
                Log.i(TAG, "[---weekMap ]" + weekMap);
                Log.i(TAG, "[---alarmInfo.getId ]" + alarmInfo.getId());
                Log.i(TAG, "[---weekMap.get ]" + weekMap.get(alarmInfo.getId()));

                if (weekMap.get(alarmInfo.getId()) != null) {
                    Log.i(TAG, "[weekMap.getSun ]" + weekMap.get(alarmInfo.getId()).getSun() +
                            "[getMon]" + weekMap.get(alarmInfo.getId()).getMon() +
                            "[getTue]" + weekMap.get(alarmInfo.getId()).getTue() +
                            "[getWed]" + weekMap.get(alarmInfo.getId()).getWed() +
                            "[getThu]" + weekMap.get(alarmInfo.getId()).getThu() +
                            "[getFri]" + weekMap.get(alarmInfo.getId()).getFri() +
                            "[getSat]" + weekMap.get(alarmInfo.getId()).getSat());


                    alarmInfo.setSun(weekMap.get(alarmInfo.getId()).getSun());
                    alarmInfo.setMon(weekMap.get(alarmInfo.getId()).getMon());
                    alarmInfo.setTue(weekMap.get(alarmInfo.getId()).getTue());
                    alarmInfo.setWed(weekMap.get(alarmInfo.getId()).getWed());
                    alarmInfo.setThu(weekMap.get(alarmInfo.getId()).getThu());
                    alarmInfo.setFri(weekMap.get(alarmInfo.getId()).getFri());
                    alarmInfo.setSat(weekMap.get(alarmInfo.getId()).getSat());

                } else {
                    alarmInfo.setSun("0");
                    alarmInfo.setMon("0");
                    alarmInfo.setTue("0");
                    alarmInfo.setWed("0");
                    alarmInfo.setThu("0");
                    alarmInfo.setFri("0");
                    alarmInfo.setSat("0");
                }

                alarmInfoList.add(alarmInfo);

                Log.i(TAG, "---data(" + 0 + ") :" + cursor.getString(0));
                Log.i(TAG, "---data(" + 1 + ") :" + cursor.getString(1));
                Log.i(TAG, "---data(" + 2 + ") :" + cursor.getString(2));
                Log.i(TAG, "---data(" + 3 + ") :" + cursor.getString(3));
                Log.i(TAG, "---data(" + 4 + ") :" + cursor.getString(4));
                Log.i(TAG, "---data(" + 5 + ") :" + cursor.getString(5));
                Log.i(TAG, "---data(" + 6 + ") :" + cursor.getString(6));
                Log.i(TAG, "---Position :" + cursor.getPosition());


            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return alarmInfoList;
    }

    // Cycleの対象週取得
    public static Map<String, Week> selectWeekMap(SQLiteDatabase db) {

        // Ordering by schedule_id is required. The loop builds one Week per run of equal
        // schedule_id values and stores it when the id changes. Unordered rows would split one
        // schedule into several runs, and the last run would overwrite the earlier ones in the
        // map.
        Cursor cursor = db.rawQuery("select _id,week,schedule_id from " + CYCLE_TABLE + " order by " + SCHEDULE_ID, null);

        Map<String, Week> weekMap = new HashMap<>();
        try {
            // Each Week starts with every day "0". Within a run, days are only ever set to "1",
            // never cleared back.
            Week week = new Week();
            week.setSun("0");
            week.setMon("0");
            week.setTue("0");
            week.setWed("0");
            week.setThu("0");
            week.setFri("0");
            week.setSat("0");
            // scheduleIdWk holds the schedule_id of the current run and counter the number of rows
            // applied. A counter of 0 skips the store on the first row, when there is no previous
            // Week yet.
            int scheduleIdWk = -1;
            int counter = 0;
            while (cursor.moveToNext()) {

                Log.i(TAG, "[scheduleIdWk]" + scheduleIdWk + "[ScheduleId]" + week.getScheduleId());
                // Integer.valueOf turns the schedule_id text into a number for the run comparison.
                // Non-numeric text throws NumberFormatException, which is recorded to Crashlytics
                // and ends the loop early. Whatever Week was being built at that point is still
                // stored after the loop.
                try {
                    // scheduleIdWkが取得したCycleのschedule_idと異なる場合、前のスケジュールの週をMAPに格納する
                    if (counter != 0 && Integer.valueOf(cursor.getString(2)).intValue() != scheduleIdWk) {
                        Log.i(TAG, "selectWeekMap[ScheduleId]" + week.getScheduleId() + "[sun]" + week.getSun() + "[Mon]" + week.getMon() + "[Tue]" + week.getTue() + "[Wed]" + week.getWed());
                        // Stores the finished run under its schedule_id string; the following rows
                        // start from a fresh all-"0" Week.
                        weekMap.put(week.getScheduleId(), week);
                        week = new Week();
                        week.setSun("0");
                        week.setMon("0");
                        week.setTue("0");
                        week.setWed("0");
                        week.setThu("0");
                        week.setFri("0");
                        week.setSat("0");
                    }
                    // Traced example with rows (schedule 5, week "2"), (5, "6"), (7, "-1"). The
                    // first two rows set Mon and Fri on the Week for "5". At the third row the id
                    // changes, so that Week is stored and a new one for "7" starts. No day is set
                    // for it, because "-1" matches none of the seven branches.
                    week.setScheduleId(cursor.getString(2));
                    scheduleIdWk = Integer.valueOf(week.getScheduleId()).intValue();
                    //サイクルの週を設定する（1:日曜 ～ 7:土曜）
                    if (cursor.getString(1).equals(String.valueOf(1)) == Boolean.TRUE) {
                        week.setSun("1");
                    } else if (cursor.getString(1).equals(String.valueOf(2)) == Boolean.TRUE) {
                        week.setMon("1");
                    } else if (cursor.getString(1).equals(String.valueOf(3)) == Boolean.TRUE) {
                        week.setTue("1");
                    } else if (cursor.getString(1).equals(String.valueOf(4)) == Boolean.TRUE) {
                        week.setWed("1");
                    } else if (cursor.getString(1).equals(String.valueOf(5)) == Boolean.TRUE) {
                        week.setThu("1");
                    } else if (cursor.getString(1).equals(String.valueOf(6)) == Boolean.TRUE) {
                        week.setFri("1");
                    } else if (cursor.getString(1).equals(String.valueOf(7)) == Boolean.TRUE) {
                        week.setSat("1");
                    }
                    Log.i(TAG, "selectWeekMap[_id]" + cursor.getString(0) + "[week]" + cursor.getString(1) + "[schedule_id]" + cursor.getString(2));

                    // counter rises only after a row has been fully applied, so a row that throws
                    // is not counted.
                    counter++;
                } catch (NumberFormatException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    break;
                }


            }
            Log.i(TAG, "[件数：counter]" + counter);
            Log.i(TAG, "selectWeekMap[ScheduleId]" + week.getScheduleId() + "[sun]" + week.getSun() + "[Mon]" + week.getMon() + "[Tue]" + week.getTue() + "[Wed]" + week.getWed());
            // The last run is never followed by an id change, so it is stored here after the loop
            // ends.
            weekMap.put(week.getScheduleId(), week);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return weekMap;
    }

    // Cycleの対象週取得
    public static List<Cycle> selectWeekByScheduleId(SQLiteDatabase db, String scheduleId) {

        // Returns the raw cycle rows for one schedule instead of a merged Week. getInt parses the
        // text week column, so "3" gives 3 and the one-time marker gives -1.
        Cursor cursor = db.rawQuery("select _id,week,schedule_id from " + CYCLE_TABLE + " where " + SCHEDULE_ID + "=?", new String[]{scheduleId});

        List<Cycle> cycleList = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                Cycle cycle = new Cycle();
                cycle.setId(cursor.getString(0));
                cycle.setWeek(cursor.getInt(1));
                cycle.setScheduleId(cursor.getString(2));
                cycleList.add(cycle);
                Log.i(TAG, "selectWeekByScheduleId---data(0) :" + cursor.getString(0));

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return cycleList;
    }

    // Cycleテーブルのid取得
    public static List<String> selectCycleIdByScheduleId(SQLiteDatabase db, String scheduleId) {

        // Returns only the cycle _id values for the schedule, in SQLite's own order. A scheduleId
        // with no cycle rows yields an empty list.
        Cursor cursor = db.rawQuery("select _id from " + CYCLE_TABLE + " where " + SCHEDULE_ID + "=?", new String[]{scheduleId});

        List<String> cycleIdList = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                cycleIdList.add(cursor.getString(0));
                Log.i(TAG, "selectCycleIdByScheduleId---data(0) :" + cursor.getString(0));

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return cycleIdList;
    }

    // 一回限りアラーム（week = -1）のCycleテーブルのid取得
    public static List<String> selectCycleIdAlarmOnceTime(SQLiteDatabase db, String alarmOnTimeScheduleId) {

        List<String> cycleIdList = new ArrayList<>();
        // A null id returns an empty list without querying, because Android's rawQuery rejects a
        // null bind argument.
        if (alarmOnTimeScheduleId == null) {
            return cycleIdList;
        }
        // week is a text column and -1 is a numeric literal. SQLite applies the column's text
        // affinity to the literal, so the query matches the "-1" rows written by insertCycle's
        // no-day fallback.
        Cursor cursor = db.rawQuery("select _id from " + CYCLE_TABLE + " where " + SCHEDULE_ID + "=? and week = -1", new String[]{alarmOnTimeScheduleId});

        try {
            while (cursor.moveToNext()) {
                cycleIdList.add(cursor.getString(0));
                Log.i(TAG, "selectCycleIdAlarmOnceTime---data(0) :" + cursor.getString(0));

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return cycleIdList;
    }

    // スケジュール削除
    public static void deleteScheduleById(SQLiteDatabase db, String id) {

        // Removes only the schedule row. The cycle rows that point at it stay until
        // deleteCycleByScheduleId is called with the same id.
        SQLiteStatement sqlStatement = db
                .compileStatement("DELETE FROM " + SCHEDULE_TABLE + " WHERE " + "_id" + "=?");
        sqlStatement.bindString(1, id);

        // executeUpdateDelete returns the number of rows deleted, but that count is discarded, so
        // deleting an id that does not exist raises no error.
        sqlStatement.executeUpdateDelete();
        sqlStatement.close();
    }

    // Cycle削除
    public static void deleteCycleByScheduleId(SQLiteDatabase db, String scheduleId) {

        // Removes every cycle row for the schedule. updateCycleByScheduleId relies on this to
        // clear the old days before inserting the new ones.
        SQLiteStatement sqlStatement = db
                .compileStatement("DELETE FROM " + CYCLE_TABLE + " WHERE " + SCHEDULE_ID + "=?");
        sqlStatement.bindString(1, scheduleId);

        sqlStatement.executeUpdateDelete();
        // The compiled statement is closed right after use, so one statement object is never
        // reused across calls.
        sqlStatement.close();
    }
}
