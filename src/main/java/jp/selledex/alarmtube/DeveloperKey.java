/*
 * Exposes a single public constant string named DEVELOPER_KEY.
 */
package jp.selledex.alarmtube;

public class DeveloperKey {
    public static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";
}
