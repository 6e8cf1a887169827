package jp.selledex.alarmtube;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.common.base.Splitter;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

import layout.SearchSaveFragment;

public class SearchSaveActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseApp.initializeApp(this);
        FirebaseCrashlytics.getInstance().log("SearchSaveActivity[onCreate]#########################");
        setContentView(R.layout.activity_search_save);
        setTitle(R.string.select_alarm_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The Bundle arg stays empty when there are no extras or no shared text, and the fragment
        // is still added with it.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        Bundle arg = new Bundle();
        if (bundle != null) {
            //他のアプリから共有された動画のURI
            CharSequence uri = bundle.getCharSequence(Intent.EXTRA_TEXT);
            CharSequence title = bundle.getCharSequence(Intent.EXTRA_SUBJECT);
            if (uri != null) {
                FirebaseCrashlytics.getInstance().log(uri.toString());
                // Playlists are not handled here: the link is opened in the YouTube app, and the
                // activity finishes right after the toast.
                if (uri.toString().contains("youtube.com/playlist") || uri.toString().isEmpty() || uri.toString() == null) {
                    Toast.makeText(getApplicationContext(), R.string.not_support_playlists, Toast.LENGTH_LONG).show();
                    try {
                        Intent openYoutubeIntent = new Intent(Intent.ACTION_VIEW);
                        openYoutubeIntent.setPackage("com.google.android.youtube");
                        openYoutubeIntent.setData(Uri.parse(uri.toString()));
                        startActivity(openYoutubeIntent);
                    } catch (ActivityNotFoundException aex) {
                        // If the YouTube app cannot open the link, a search is started in that app
                        // instead, using the shared subject as the query or "music" when there is
                        // none.
                        Intent webIntent = new Intent(Intent.ACTION_SEARCH);
                        webIntent.setPackage("com.google.android.youtube");
                        if (title == null) {
                            webIntent.putExtra(SearchManager.QUERY, "music");
                        } else {
                            webIntent.putExtra(SearchManager.QUERY, title.toString());
                        }
                        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(webIntent);
                    }
                    finish();
                } else if (uri.toString().replaceFirst("^https://(www|m)\\.", "https://").startsWith("https://youtube.com/watch?v=")) {
                    Log.d("SearchSaveActivity", uri.toString());
                    // The prefix test guarantees a '?', so element 1 is the query; for the example
                    // above it is "v=abc&t=10", which gives kv {v=abc, t=10}.
                    String query = uri.toString().split("\\?")[1];
                    // A part without '=' gets an empty value and a repeated key keeps its first value.
                    Map<String, String> kv = new HashMap<>();
                    for (String part : Splitter.on('&').trimResults().split(query)) {
                        String[] pair = part.split("=", 2);
                        if (!kv.containsKey(pair[0])) {
                            kv.put(pair[0], pair.length > 1 ? pair[1] : "");
                        }
                    }
                    Log.d("SearchSaveActivity", kv.toString());
                    if (title != null) {
                        arg.putString("title", title.toString());
                    } else {
                        arg.putString("title", "");
                    }
                    // The video ID is the "v" parameter; the thumbnail URL is built from the same
                    // ID.
                    arg.putString("video_id", kv.get("v"));
                    arg.putString("thumbnail_uri", "https://i.ytimg.com/vi/" + kv.get("v") + "/default.jpg");

                } else if (uri.toString().startsWith("https://youtube.com/live/")) {
                    Log.d("SearchSaveActivity", uri.toString());
                    if (title != null) {
                        arg.putString("title", title.toString());
                    } else {
                        arg.putString("title", "");
                    }
                    int start = 25;
                    int end = uri.toString().indexOf('?');
                    // クエリが無いURLは末尾までを動画IDとする
                    if (end < 0) {
                        end = uri.toString().length();
                    }
                    String videoId = uri.toString().substring(start, end);

                    arg.putString("video_id", videoId);
                    arg.putString("thumbnail_uri", "https://i.ytimg.com/vi/" + videoId + "/default.jpg");
                    FirebaseCrashlytics.getInstance().log("[thumbnailUri]https://i.ytimg.com/vi/" + videoId + "/default.jpg");
                    FirebaseCrashlytics.getInstance().log("[videoId]" + videoId);

                } else if (uri.toString().startsWith("https://www.youtube.com/live/")) {
                    String videoId = uri.toString().split("\\?")[0];
                    videoId = videoId.replace("https://www.youtube.com/live/", "");
                    Log.d("SearchSaveActivity", videoId);
                    if (title != null) {
                        arg.putString("title", title.toString());
                    } else {
                        arg.putString("title", "");
                    }
                    arg.putString("video_id", videoId);
                    arg.putString("thumbnail_uri", "https://i.ytimg.com/vi/" + videoId + "/default.jpg");
                } else {
                    String videoId = uri.toString().split("\\?")[0];
                    videoId = videoId.replace("https://youtu.be/", "");
                    Log.d("SearchSaveActivity", videoId);
                    if (title != null) {
                        arg.putString("title", title.toString());
                    } else {
                        arg.putString("title", "");
                    }
                    arg.putString("video_id", videoId);
                    arg.putString("thumbnail_uri", "https://i.ytimg.com/vi/" + videoId + "/default.jpg");
                }
            }
        }

        // The fragment reads the arguments filled above; it is added into fragmentContainer
        // without a back stack entry.
        SearchSaveFragment fragment = new SearchSaveFragment();
        fragment.setArguments(arg);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragmentContainer, fragment);
        transaction.commit();
    }
}
