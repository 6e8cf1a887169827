/*
 * Shows the saved alarms as a scrolling list, one row per schedule read from the database, and
 * lets the user open, rehearse, copy, delete or switch each alarm on and off. The database handle,
 * helper, resources and list view are static fields shared between the fragment and its nested
 * adapter. onCreateView must run before onResume, which opens the database and builds the list
 * through setupRecyclerView. Each copy, delete or toggle calls setupRecyclerView again, which
 * rereads every schedule and installs a fresh adapter, and switching an alarm also schedules or
 * cancels its system alarms through Schedule.
 */
package layout;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.selledex.alarmtube.AlarmInfo;
import jp.selledex.alarmtube.AlarmListActivity;
import jp.selledex.alarmtube.Alarmtube;
import jp.selledex.alarmtube.Cycle;
import jp.selledex.alarmtube.PlayerActivity;
import jp.selledex.alarmtube.R;
import jp.selledex.alarmtube.Schedule;
import jp.selledex.alarmtube.ScheduleActivity;
import jp.selledex.alarmtube.ScheduleTableOpenHelper;

public class AlarmListFragment extends Fragment {
    String TAG = "AlarmListFragment";
    /**
     * Static so that the static adapter, which holds no reference to the fragment, can reach them;
     * resources, dbHelper and recyclerView are set in onCreateView.
     */
    static Resources resources;
    /**
     * Opened in onResume, reopened by the adapter's handlers whenever it is null or closed, and
     * closed in onDetach.
     */
    static SQLiteDatabase mDb;
    static ScheduleTableOpenHelper dbHelper;
    static RecyclerView recyclerView;

    /**
     * Maps a schedule id, as shown in a row, to its seven weekday flags, Sunday at index 0 through
     * Saturday at index 6; filled as rows are bound and read when a repeating alarm is switched
     * on, so it holds entries only for rows bound so far.
     */
    static Map<String, boolean[]> weekCheckedMap = new HashMap<>();

    /**
     * Binds each AlarmInfo to a list_item row and wires that row's click, long-press and toggle
     * handlers; it shows the list it was given and never reloads it itself.
     */
    private static class AlarmRecyclerViewAdapter
            extends RecyclerView.Adapter<AlarmRecyclerViewAdapter.ViewHolder> {
        String TAG = "AlarmListFragment";
        private List<AlarmInfo> mValues;
        /**
         * Resource id of the theme's selectable item background, resolved once and set on every
         * new row so rows give touch feedback.
         */
        private int mBackground;

        /**
         * Looks up the row's views once when the row is created, so binding reuses them instead of
         * searching the layout again.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public String mBoundString;

            public final View mView;
            public final TextView id;
            public final TextView alarmName;
            public final TextView alarmTime;
            public final TextView alarmRepeat;
            public final TextView musicTitle;
            public final ToggleButton alarmToggle;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                id = view.findViewById(R.id.id);
                alarmName = view.findViewById(R.id.alarm_name);
                alarmTime = view.findViewById(R.id.alarm_time);
                alarmRepeat = view.findViewById(R.id.alarm_repeat);
                musicTitle = view.findViewById(R.id.music_title);
                alarmToggle = view.findViewById(R.id.toggle_button);
            }

            @Override
            public String toString() {
                return super.toString() + " '" + alarmName.getText();
            }
        }

        /**
         * Resolving with resolveRefs true follows the attribute to the drawable resource id that
         * setBackgroundResource expects.
         */
        public AlarmRecyclerViewAdapter(Context context, List<AlarmInfo> items) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(androidx.appcompat.R.attr.selectableItemBackground, typedValue, true);
            mBackground = typedValue.resourceId;
            mValues = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item, parent, false);
            view.setBackgroundResource(mBackground);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            Log.d(TAG, "[onBindViewHolder:Id]" + mValues.get(position).getId());
            // Filled in the same order as the checks below: index 0 Sunday through index 6
            // Saturday.
            boolean[] weekChecked = {false, false, false, false, false, false, false};

            // Collects the names of days flagged "1"; each day after Sunday is appended with a
            // leading space, so Monday and Friday alone give " " + mon + " " + fri, while Sunday
            // and Monday give sun + " " + mon.
            String alarmRepeatText = "";
            if (mValues.get(position) != null && mValues.get(position).getSun().compareTo("1") == 0) {
                alarmRepeatText = resources.getString(R.string.sun);
                weekChecked[0] = true;
            }
            if (mValues.get(position) != null && mValues.get(position).getMon().compareTo("1") == 0) {
                alarmRepeatText = alarmRepeatText + " " + resources.getString(R.string.mon);
                weekChecked[1] = true;
            }
            if (mValues.get(position) != null && mValues.get(position).getTue().compareTo("1") == 0) {
                alarmRepeatText = alarmRepeatText + " " + resources.getString(R.string.tue);
                weekChecked[2] = true;
            }
            if (mValues.get(position) != null && mValues.get(position).getWed().compareTo("1") == 0) {
                alarmRepeatText = alarmRepeatText + " " + resources.getString(R.string.wed);
                weekChecked[3] = true;
            }
            if (mValues.get(position) != null && mValues.get(position).getThu().compareTo("1") == 0) {
                alarmRepeatText = alarmRepeatText + " " + resources.getString(R.string.thu);
                weekChecked[4] = true;
            }
            if (mValues.get(position) != null && mValues.get(position).getFri().compareTo("1") == 0) {
                alarmRepeatText = alarmRepeatText + " " + resources.getString(R.string.fri);
                weekChecked[5] = true;
            }
            if (mValues.get(position) != null && mValues.get(position).getSat().compareTo("1") == 0) {
                alarmRepeatText = alarmRepeatText + " " + resources.getString(R.string.sat);
                weekChecked[6] = true;
            }
            // Overwritten on every bind, so the entry for an id follows the latest data shown for
            // it.
            weekCheckedMap.put(mValues.get(position).getId(), weekChecked);
            holder.mBoundString = mValues.get(position).getTitle();
            holder.alarmName.setText(mValues.get(position).getAlarmName());
            // On a recycled row the previous binding's toggle listener is still attached here; its
            // isPressed check keeps this programmatic change from writing to the database.
            holder.alarmToggle.setChecked("1".equals(mValues.get(position).getAlarmFlag()));

            // Red text marks an enabled alarm, black a disabled one.
            if ("1".equals(mValues.get(position).getAlarmFlag())) {
                holder.alarmToggle.setTextColor(Color.RED);
            } else {
                holder.alarmToggle.setTextColor(Color.BLACK);
            }

            holder.id.setText(mValues.get(position).getId());

            // No flagged days means a one-time alarm, shown with the repeat string; the toggle
            // handler later compares the row text with that same string to choose one-time
            // scheduling.
            if (alarmRepeatText != "") {
                holder.alarmRepeat.setText(alarmRepeatText);
            } else {
                holder.alarmRepeat.setText(resources.getString(R.string.repeat));
            }

            holder.musicTitle.setText(mValues.get(position).getTitle());
            holder.alarmTime.setText(mValues.get(position).getAlarmTime());

            // Tapping a row opens ScheduleActivity for the row's id in a fresh task, tagging this
            // fragment as the transition source.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, ScheduleActivity.class);
                    intent.putExtra("id", holder.id.getText());
                    intent.putExtra("transition_source", "AlarmListFragment");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            });

            //alarmRowを長押しした時
            holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The order fixes the index passed to the click handler below: 0 rehearse, 1
                    // copy, 2 delete.
                    final String[] listItems = {resources.getString(R.string.want_rehearsal), resources.getString(R.string.want_copy), resources.getString(R.string.want_delete)};

                    final Context context = v.getContext();
                    // 24 dp and 16 dp converted to pixels for the screen density and truncated; at
                    // density 2.0 they become 48 and 32 px.
                    final int dp24 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, resources.getDisplayMetrics());
                    final int dp16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
                    TextView title = new TextView(v.getContext());
                    title.setBackgroundColor(ContextCompat.getColor(v.getContext(), android.R.color.holo_blue_dark));
                    title.setTextColor(Color.WHITE);
                    title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    title.setPadding(dp24, dp16, dp24, dp16);
                    title.setText(R.string.confirmation);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(), R.style.MyAlertDialogStyle);
                    builder.setCustomTitle(title)
                            .setItems(listItems, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int item) {
                                    Intent intent = null;
                                    Log.d(TAG, "[Alarmを長押ししたとき]" + item);

                                    // The handler can run after onDetach has closed the database,
                                    // so it is reopened before any query.
                                    if (mDb == null || !mDb.isOpen()) {
                                        mDb = dbHelper.getWritableDatabase();
                                    }

                                    switch (item) {
                                        case 0:
                                            // Rehearsal plays the alarm now in PlayerActivity,
                                            // started in a separate task.
                                            intent = new Intent(context, PlayerActivity.class);
                                            intent.putExtra("id", holder.id.getText().toString());
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                            break;
                                        case 1:
                                            //alarmを複製する
                                            AlarmInfo alarmInfo = ScheduleTableOpenHelper.selectScheduleById(mDb,holder.id.getText().toString());
                                            long generatedId = ScheduleTableOpenHelper.insertSchedule(mDb,
                                                    alarmInfo.getVideoId(), alarmInfo.getThumbnailUri(),alarmInfo.getTitle(),
                                                    alarmInfo.getAlarmName(), alarmInfo.getAlarmTime());

                                            // Each weekday cycle of the source is inserted again
                                            // under the new id, so the copy repeats on the same
                                            // days.
                                            for (Cycle c : ScheduleTableOpenHelper.selectWeekByScheduleId(mDb, holder.id.getText().toString())) {
                                                Log.d(TAG, "[cycle.getWeek()]" + c.getWeek());
                                                ScheduleTableOpenHelper.insertCycle(mDb, c.getWeek(), String.valueOf(generatedId));
                                            }

                                            intent = new Intent(context, AlarmListActivity.class);

                                            break;
                                        case 2:
                                            // Cycle ids are read before the rows are deleted,
                                            // because the system alarms are cancelled by cycle id
                                            // and the ids are gone once deleteCycleByScheduleId
                                            // runs.
                                            List<String> cycleIdList = ScheduleTableOpenHelper.selectCycleIdByScheduleId(mDb, holder.id.getText().toString());

                                            Schedule.setCancelScheduleByCycleIdList(context, cycleIdList);
                                            ScheduleTableOpenHelper.deleteScheduleById(mDb, holder.id.getText().toString());
                                            ScheduleTableOpenHelper.deleteCycleByScheduleId(mDb, holder.id.getText().toString());

                                            intent = new Intent(context, AlarmListActivity.class);
                                            break;
                                    }
                                    // Rebuilds the list from the database so the change shows at
                                    // once; for rehearsal this reloads unchanged data.
                                    setupRecyclerView(recyclerView);

                                    dialog.dismiss();
                                    // intent is set in every case, since the dialog has three
                                    // items and the switch covers indices 0 to 2.
                                    context.startActivity(intent);
                                }
                            })
                            .setNegativeButton("Cancel", null);
                    AlertDialog dialog = builder.create();
                    // Styles the dialog's item list before it is shown: a one-pixel divider in the
                    // same blue as the title.
                    ListView listView = dialog.getListView();
                    listView.setDivider(new ColorDrawable(ContextCompat.getColor(v.getContext(), android.R.color.holo_blue_dark)));
                    listView.setDividerHeight(1);
                    dialog.show();

                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });

            // Stores the new flag, then cancels or schedules the system alarms for the row's
            // cycles.
            holder.alarmToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    if (compoundButton.isPressed()) {      //後続のsetChecked()では反応させたくないため、ユーザが操作した時のみ実行
                        // Reopens the database when onDetach has closed it, then performs the same
                        // update.
                        if (mDb != null && mDb.isOpen()) {
                            ScheduleTableOpenHelper.updateSchedule(mDb, holder.id.getText().toString(), checked);
                            Log.d(TAG, "[alarmFlagをUpdate]" + checked);
                        } else {
                            mDb = dbHelper.getWritableDatabase();
                            ScheduleTableOpenHelper.updateSchedule(mDb, holder.id.getText().toString(), checked);
                            Log.d(TAG, "[DBがCloseしているときは再度Openしてやる]" + checked);
                        }

                        // Read after the update; off cancels all of them, a one-time alarm uses
                        // the first id or "0" when there is none, and a repeating alarm passes the
                        // whole list.
                        List<String> cycleIdList = ScheduleTableOpenHelper.selectCycleIdByScheduleId(mDb, holder.id.getText().toString());
                        if (checked == Boolean.FALSE) {
                            Log.d(TAG, "[1 call OnCheckdChangeListener]" + checked);
                            Schedule.setCancelScheduleByCycleIdList(compoundButton.getContext(), cycleIdList);
                        } else if (holder.alarmRepeat.getText().toString().equals(resources.getString(R.string.repeat)) == Boolean.TRUE) {
                            Log.d(TAG, "[ScheduleActivity setScheduleOnce]" + holder.id.getText().toString());
                            if (cycleIdList.size() == 0) {
                                Schedule.setScheduleOnce(compoundButton.getContext(), holder.alarmTime.getText().toString(),
                                        holder.id.getText().toString(), "0", holder.musicTitle.getText().toString());
                            } else {
                                Schedule.setScheduleOnce(compoundButton.getContext(), holder.alarmTime.getText().toString(),
                                        holder.id.getText().toString(), cycleIdList.get(0), holder.musicTitle.getText().toString());
                            }
                        } else {
                            Log.d(TAG, "[ScheduleActivity setScheduleWeek]" + holder.id.getText().toString());
                            // Repeating alarms use the weekday flags stored in weekCheckedMap
                            // under the row's id text during binding.
                            Schedule.setScheduleWeek(compoundButton.getContext(), holder.alarmTime.getText().toString(),
                                    holder.id.getText().toString(), cycleIdList, weekCheckedMap.get(holder.id.getText().toString()),
                                    holder.musicTitle.getText().toString());
                        }
                        // Rebinds the list so the toggle colour and row data match what was
                        // stored.
                        setupRecyclerView(recyclerView);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        FirebaseCrashlytics.getInstance().log(TAG + "###AlarmListFragment.onCreateView###");
        // The RecyclerView itself is the fragment's root view; resources and the helper are taken
        // from it and kept in the static fields the adapter uses.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_alarm_list, container, false);
        resources = recyclerView.getContext().getResources();
        dbHelper = new ScheduleTableOpenHelper(Alarmtube.getAppContext(recyclerView.getContext()));
        // Focus in touch mode lets the list receive key events, so the back handler below can run.
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on the key release handles one press once; the activity is finished
                // and its task removed instead of the default back behaviour.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    getActivity().finishAndRemoveTask();
                    return true;
                }
                return false;
            }
        });
        return recyclerView;
    }

    @Override
    public void onDetach() {
        if (mDb != null) {
            mDb.close();
        }
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Falls back to a readable handle when a writable one cannot be opened, so the list
            // can still be loaded.
            mDb = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            mDb = dbHelper.getReadableDatabase();
        }

        setupRecyclerView(recyclerView);

        NotificationManager nm = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        DrawerLayout drawerContainer = getActivity().findViewById(R.id.drawer_layout);
        // On Android 6.0 and later, when the app lacks Do Not Disturb policy access, an indefinite
        // snackbar offers to open that settings screen, only if some activity can handle the
        // intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !nm.isNotificationPolicyAccessGranted() ) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                Snackbar snackbar = Snackbar.make(drawerContainer, R.string.setting_dont_disturb_access, Snackbar.LENGTH_INDEFINITE);
                View view = snackbar.getView();
                view.setBackgroundColor(Color.GRAY);
                snackbar.setActionTextColor(Color.RED);
                snackbar.setTextColor(Color.WHITE);
                snackbar.setAction(R.string.title_settings, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        startActivity(intent);
                    }
                });
                // Anchored to the floating action button so the snackbar appears above it.
                snackbar.setAnchorView(R.id.fab);
                snackbar.show();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDb != null && mDb.isOpen()) {
            // Compacts the database file each time the fragment stops, only while the handle is
            // still open.
            mDb.execSQL("VACUUM");
        }
    }
    /**
     * Reloads every schedule from mDb and replaces the adapter and layout manager; mDb must
     * already be open, so this is valid only after onResume.
     */
    public static void setupRecyclerView(RecyclerView recyclerView) {
        List<AlarmInfo> alarms = ScheduleTableOpenHelper.selectSchedule(mDb);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(new AlarmRecyclerViewAdapter(recyclerView.getContext(), alarms));
        // Add the divider only once, since this method is called repeatedly on the same view
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext()));
        }
    }
}
