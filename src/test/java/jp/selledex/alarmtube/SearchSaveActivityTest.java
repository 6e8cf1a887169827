/*
 * Drives SearchSaveActivity as the target of a shared YouTube link. share builds it from an
 * ACTION_SEND text intent, then runs the main looper, and list returns the fragment it places in
 * fragmentContainer. The tests check the video id taken from short, watch and live links. They
 * check that tapping a listed alarm saves the video, title and thumbnail onto it and opens
 * ScheduleActivity. They also check that a playlist link is refused and passed on as a view
 * intent.
 */
package jp.selledex.alarmtube;

import static jp.selledex.alarmtube.TestData.alarm;
import static jp.selledex.alarmtube.TestData.db;
import static jp.selledex.alarmtube.TestData.idle;
import static jp.selledex.alarmtube.TestData.lastStarted;
import static jp.selledex.alarmtube.TestData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchSaveActivityTest {
    /**
     * EXTRA_SUBJECT is what the saving test later expects as the stored title.
     */
    private SearchSaveActivity share(String link) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, link).putExtra(Intent.EXTRA_SUBJECT, "Morning song");
        SearchSaveActivity activity = Robolectric.buildActivity(SearchSaveActivity.class, intent).setup().get();
        // Runs work posted to the main looper so the fragment's rows are bound before a test reads
        // them.
        idle();
        return activity;
    }

    private Fragment list(SearchSaveActivity activity) {
        // Its arguments carry the parsed "video_id", which the link tests read without touching
        // the list.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void sharedLinkIsStoredOnTheTappedAlarmWhichOpens() {
        // Saved switched off, with an empty video id and no days, so the tap must fill the video
        // in.
        String work = alarm("Work", "06:30", "", false);
        SearchSaveActivity activity = share("https://youtu.be/abc123?si=x");
        // Position 0 is the only saved alarm. Its name is checked first to be sure the tap hits
        // "Work".
        View row = ((RecyclerView) list(activity).getView()).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Work", text(row, R.id.alarm_name));

        row.performClick();
        AlarmInfo saved = ScheduleTableOpenHelper.selectScheduleById(db(), work);
        // The id is the youtu.be path, with the "?si=x" query dropped.
        assertEquals("abc123", saved.getVideoId());
        assertEquals("Morning song", saved.getTitle());
        // Built from the video id as i.ytimg.com/vi/<id>/default.jpg.
        assertEquals("https://i.ytimg.com/vi/abc123/default.jpg", saved.getThumbnailUri());
        Intent open = lastStarted();
        assertEquals(ScheduleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(work, open.getStringExtra("id"));
        // ScheduleActivity is opened on the tapped alarm's id and is told it came from
        // SearchSaveFragment.
        assertEquals("SearchSaveFragment", open.getStringExtra("transition_source"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void watchAndLiveLinksGiveTheirVideoIds() {
        // The id is the v parameter's value up to the next "&". Extra, repeated or valueless
        // parameters after it do not change it.
        assertEquals("w1", list(share("https://youtube.com/watch?v=w1&t=5")).getArguments().getString("video_id"));
        assertEquals("w2", list(share("https://www.youtube.com/watch?v=w2")).getArguments().getString("video_id"));
        assertEquals("w3", list(share("https://youtube.com/watch?v=w3&t=1&t=2&si")).getArguments().getString("video_id"));
        // For live links the id is the path segment after /live/, with any query dropped.
        assertEquals("l1", list(share("https://youtube.com/live/l1?si=y")).getArguments().getString("video_id"));
        assertEquals("l2", list(share("https://youtube.com/live/l2")).getArguments().getString("video_id"));
        assertEquals("l3", list(share("https://www.youtube.com/live/l3?feature=share")).getArguments().getString("video_id"));
    }

    @Test
    public void playlistIsRefusedAndHandedToYouTube() {
        // A playlist gives no video id: a toast is shown, the unchanged link goes out as
        // ACTION_VIEW, and the activity finishes.
        SearchSaveActivity activity = share("https://youtube.com/playlist?list=PL1");
        assertEquals("Playlists are not supported. Please share a single video.", ShadowToast.getTextOfLatestToast());
        Intent youtube = lastStarted();
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals("https://youtube.com/playlist?list=PL1", youtube.getDataString());
        assertTrue(activity.isFinishing());
    }
}
