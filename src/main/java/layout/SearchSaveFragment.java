/*
 * Lists the saved alarm schedules so the user can pick one to receive a video chosen elsewhere.
 * The title, video id and thumbnail URI arrive as fragment arguments, and tapping a row writes
 * them into that schedule's database record, opens ScheduleActivity for it and finishes the
 * current activity. onCreateView reads the arguments and inflates the list, onResume opens the
 * database and reloads the rows, and onDetach closes it. The fragment and its static nested
 * adapter share static fields, so the adapter reads the database handle, resources and video
 * details the fragment last stored.
 */
package layout;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.selledex.alarmtube.AlarmInfo;
import jp.selledex.alarmtube.Alarmtube;
import jp.selledex.alarmtube.R;
import jp.selledex.alarmtube.ScheduleActivity;
import jp.selledex.alarmtube.ScheduleTableOpenHelper;

public class SearchSaveFragment extends Fragment {
    String TAG = "SearchSaveFragment";
    /**
     * Weekday flags for each bound row, keyed by schedule id, with index 0 = Sunday; an entry is
     * replaced each time its row is rebound and nothing here removes entries.
     */
    static Map<String, boolean[]> weekCheckedMap = new HashMap<String, boolean[]>();
    static Resources resources;
    static ScheduleTableOpenHelper scheduleHelper;
    /**
     * Opened in onResume and closed in onDetach; setupRecyclerView and row taps both read it, so
     * both depend on onResume having run first.
     */
    static SQLiteDatabase mDb;
    static FragmentActivity fragmentActivity;
    static String thumbnailUri;
    static String title;
    static String videoId;
    static RecyclerView recyclerView;

    /**
     *
     * SQLiteから取得したスケジュールをRecyclerViewに表示します。
     */
    public static void setupRecyclerView(RecyclerView recyclerView) {
        // Rows are queried again on every call, so edits made elsewhere appear when the screen
        // resumes; a new adapter replaces the old one instead of updating it.
        List<AlarmInfo> schedule = ScheduleTableOpenHelper.selectSchedule(mDb);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(new SearchSaveFragment.AlarmRecyclerViewAdapter(recyclerView.getContext(), schedule));
        // Called on every onResume, so the divider is added only while the view has none.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext()));
        }
    }

    public SearchSaveFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        FirebaseCrashlytics.getInstance().log(TAG + "###SearchSaveFragment.onCreateView###");
        fragmentActivity=getActivity();
        Bundle args = getArguments();
        // getArguments() must not be null here: the fragment has to be created with a bundle
        // holding these three keys.
        title = args.getString("title");
        videoId = args.getString("video_id");
        thumbnailUri = args.getString("thumbnail_uri");

        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_search_save,
                container, false);
        // Stored statically so the nested adapter, which has no outer instance, can look up the
        // weekday labels.
        resources = recyclerView.getContext().getResources();
        scheduleHelper=new ScheduleTableOpenHelper(Alarmtube.getAppContext(recyclerView.getContext()));
        // Made focusable in touch mode so the list can receive the key events handled by the
        // listener below.
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // Only the release of the back key is consumed, and it removes the whole
                        // task; the key press itself falls through to return false.
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            getActivity().finishAndRemoveTask();
                            return true;
                        }
                }
                return false;
            }
        });

        return recyclerView;
    }

    @Override
    public void onDetach() {
        if(mDb!=null){
            mDb.close();
        }
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Writable access is needed because row taps update schedules; if opening for writing
        // throws, a read-only handle still lets the list display.
        try {
            mDb=scheduleHelper.getWritableDatabase();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            mDb=scheduleHelper.getReadableDatabase();
        }

        setupRecyclerView(recyclerView);
    }

    /** スケジュール一覧用Adapter */
    private static class AlarmRecyclerViewAdapter
            extends RecyclerView.Adapter<AlarmRecyclerViewAdapter.ViewHolder> {
        String TAG = "SearchSaveFragment";

        /**
         * Resource id of the theme's selectableItemBackground, set on each row so taps show the
         * standard pressed feedback.
         */
        private int mBackground;
        private List<AlarmInfo> mValues;

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final TextView id;
            public final TextView alarmName;
            public final TextView alarmTime;
            public final TextView alarmRepeat;
            public final TextView musicTitle;
            public String mBoundString;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                id = view.findViewById(R.id.id);
                alarmName = view.findViewById(R.id.alarm_name);
                alarmTime = view.findViewById(R.id.alarm_time);
                alarmRepeat = view.findViewById(R.id.alarm_repeat);
                musicTitle = view.findViewById(R.id.music_title);
            }

            @Override
            public String toString() {
                return super.toString() + " '" + alarmName.getText();
            }
        }

        /**
         *
         * SQLiteから取得したデータをlistに格納してリスト表示させます。
         * 上記ScheduleTableOpenHelper.selectSchedule(mDb)を参照の事
         *
         * @param items SQLiteから取得したデータを格納したlistが渡されます。
         */
        public AlarmRecyclerViewAdapter(Context context, List<AlarmInfo> items) {
            // Resolving with true follows references, so resourceId holds the final drawable id
            // rather than an attribute reference.
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(androidx.appcompat.R.attr.selectableItemBackground, typedValue, true);
            mBackground = typedValue.resourceId;
            mValues = items;
        }

        /**
         *
         * list_item_save.xmlのレイアウトを生成します。
         */
        @Override
        public AlarmRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_save, parent, false);
            view.setBackgroundResource(mBackground);
            return new AlarmRecyclerViewAdapter.ViewHolder(view);
        }

        /**
         *
         * SQLiteから取得したデータを各行にセットします。
         * 行をタップすると、そのスケジュールを選択中の動画で更新します。
         */
        @Override
        public void onBindViewHolder(final AlarmRecyclerViewAdapter.ViewHolder holder, final int position) {
            Log.d(TAG, "[onBindViewHolder:Id]" + mValues.get(position).getId());

            // Built from the seven day flags stored as "1" strings. For example, Sunday and
            // Wednesday set gives the Sunday label, a space, then the Wednesday label. Monday
            // alone gives a leading space, because the separator is added before every day after
            // Sunday.
            String alarmRepeatText = "";
            int day_max=7;
            // A fresh array for each bind, so the map below never shares one array between two
            // rows.
            boolean[] weekChecked = new boolean[7];
            for(int i=0;i<day_max;i++){
                weekChecked[i]=false;
            }
            if (mValues.get(position) != null && mValues.get(position).getSun().compareTo("1") == 0) {
                alarmRepeatText += resources.getString(R.string.sun);
                weekChecked[0]=true;
            }
            if (mValues.get(position) != null && mValues.get(position).getMon().compareTo("1") == 0) {
                alarmRepeatText += " ";
                alarmRepeatText += resources.getString(R.string.mon);
                weekChecked[1]=true;
            }
            if (mValues.get(position) != null && mValues.get(position).getTue().compareTo("1") == 0) {
                alarmRepeatText += " ";
                alarmRepeatText += resources.getString(R.string.tue);
                weekChecked[2]=true;
            }
            if (mValues.get(position) != null && mValues.get(position).getWed().compareTo("1") == 0) {
                alarmRepeatText += " ";
                alarmRepeatText += resources.getString(R.string.wed);
                weekChecked[3]=true;
            }
            if (mValues.get(position) != null && mValues.get(position).getThu().compareTo("1") == 0) {
                alarmRepeatText += " ";
                alarmRepeatText += resources.getString(R.string.thu);
                weekChecked[4]=true;
            }
            if (mValues.get(position) != null && mValues.get(position).getFri().compareTo("1") == 0) {
                alarmRepeatText += " ";
                alarmRepeatText += resources.getString(R.string.fri);
                weekChecked[5]=true;
            }
            if (mValues.get(position) != null && mValues.get(position).getSat().compareTo("1") == 0) {
                alarmRepeatText += " ";
                alarmRepeatText += resources.getString(R.string.sat);
                weekChecked[6]=true;
            }

            // Keyed by id, so binding the same schedule again replaces its earlier flags.
            weekCheckedMap.put(mValues.get(position).getId(),weekChecked);

            holder.mBoundString = mValues.get(position).getTitle();
            holder.alarmName.setText(mValues.get(position).getAlarmName());
            // The id is read back from this TextView when the row is tapped, so the text must be
            // exactly the database id.
            holder.id.setText(mValues.get(position).getId());
            // When no day flag was "1" the text is still the initial empty literal, and the
            // generic repeat label is shown instead.
            if (alarmRepeatText != "") {
                holder.alarmRepeat.setText(alarmRepeatText);
            } else {
                holder.alarmRepeat.setText(resources.getString(R.string.repeat));
            }
            holder.musicTitle.setText(mValues.get(position).getTitle());
            holder.alarmTime.setText(mValues.get(position).getAlarmTime());
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FirebaseCrashlytics.getInstance().log("[id]" + holder.id.getText().toString());
                    FirebaseCrashlytics.getInstance().log("[thumbnailUri]" + thumbnailUri);
                    FirebaseCrashlytics.getInstance().log("[title]" + title);
                    FirebaseCrashlytics.getInstance().log("[videoId]" + videoId);
                    // Overwrites the tapped schedule with the video details in the static fields,
                    // which hold the values from the most recent onCreateView.
                    ScheduleTableOpenHelper.updateSchedule(mDb, holder.id.getText().toString(), thumbnailUri, title, videoId);
                    Context context = v.getContext();
                    Intent intent = new Intent(context, ScheduleActivity.class);
                    // The value comes straight from getText(), so ScheduleActivity receives the id
                    // as a CharSequence extra rather than a String.
                    intent.putExtra("id", holder.id.getText());
                    intent.putExtra("transition_source","SearchSaveFragment");
                    context.startActivity(intent);
                    // Finishing the host activity takes this picker off the back stack, so
                    // pressing back in ScheduleActivity does not return here.
                    fragmentActivity.finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }
    }
}
