/*
 * Mutable holder for one cycle row, linking a schedule to one weekday; the tests expect week to
 * equal Calendar.MONDAY for a Monday cycle.
 */
package jp.selledex.alarmtube;

/**
 * サイクルテーブルの1行（week: 1=日曜 ～ 7=土曜、-1は1回限り）
 */
public class Cycle {
    private String id;
    private String scheduleId;
    private int week;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
