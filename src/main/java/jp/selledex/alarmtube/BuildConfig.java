package jp.selledex.alarmtube;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "jp.selledex.alarmtube";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "25.3";
    public static final int VERSION_CODE = 244;
}
