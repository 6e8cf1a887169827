/*
 * Mutable holder for one saved alarm: ScheduleTableOpenHelper.selectScheduleById returns one and
 * selectSchedule a list of them. PlayerActivity reads the video id and title from it, and the
 * tests read the name, time, flag and days back. Every column is a String, even the time and the
 * on/off flag, and no setter checks or converts what it is given.
 */
package jp.selledex.alarmtube;

/**
 * スケジュールテーブルの1行と、その曜日（"1"なら有効）
 */
public class AlarmInfo {
    /**
     * Row key as text; PlayerActivity looks the row up by it and hands it on to the snooze alarm.
     */
    private String id;
    /**
     * The tests read "1" after a row is switched on and "0" after it is switched off again.
     */
    private String alarmFlag;
    /**
     * PlayerActivity appends this to the YouTube embed address; null or empty makes it show
     * NoVideoFragment instead.
     */
    private String videoId;
    private String title;
    private String thumbnailUri;
    /**
     * Kept as "HH:mm", for example "06:30".
     */
    private String alarmName;
    private String alarmTime;
    /**
     * Days not chosen read "0": Monday and Wednesday alone give "0101000" in Sunday-to-Saturday
     * order.
     */
    private String sun;
    private String mon;
    private String tue;
    private String wed;
    private String thu;
    private String fri;
    private String sat;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlarmFlag() {
        return alarmFlag;
    }

    public void setAlarmFlag(String alarmFlag) {
        this.alarmFlag = alarmFlag;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailUri() {
        return thumbnailUri;
    }

    public void setThumbnailUri(String thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getSun() {
        return sun;
    }

    public void setSun(String sun) {
        this.sun = sun;
    }

    public String getMon() {
        return mon;
    }

    public void setMon(String mon) {
        this.mon = mon;
    }

    public String getTue() {
        return tue;
    }

    public void setTue(String tue) {
        this.tue = tue;
    }

    public String getWed() {
        return wed;
    }

    public void setWed(String wed) {
        this.wed = wed;
    }

    public String getThu() {
        return thu;
    }

    public void setThu(String thu) {
        this.thu = thu;
    }

    public String getFri() {
        return fri;
    }

    public void setFri(String fri) {
        this.fri = fri;
    }

    public String getSat() {
        return sat;
    }

    public void setSat(String sat) {
        this.sat = sat;
    }
}
