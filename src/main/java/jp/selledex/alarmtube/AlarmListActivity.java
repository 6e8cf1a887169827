/*
 * Runs the app's main screen: a two-page ViewPager holding the alarm list and the settings page, a
 * toolbar with a navigation drawer, a floating button that starts a new alarm, and two launcher
 * shortcuts. onCreate works in a fixed order: Crashlytics setup, a per-process WebView data
 * directory, then requests for battery-optimization exemption, exact alarms and notifications, and
 * only then the views. Drawer items lead to helpers that pick a help page by locale and pass it to
 * startBrowser, or that start share and mail intents. The public onClick-style methods edit the
 * snooze time in the "ALARM_DATA" preferences or open system settings.
 */
package jp.selledex.alarmtube;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import layout.AlarmListFragment;
import layout.InputTextDialogFragment;
import layout.NoAppFragment;
import layout.SettingFragment;

public class AlarmListActivity extends AppCompatActivity {
	/**
	 * Prefix shared by logcat messages and Crashlytics breadcrumbs, so entries from this screen
	 * can be filtered together.
	 */
	String TAG = "AlarmListActivity";
	/**
	 * Holds the EditText built by onClickSnoozeTime, so the anonymous OK listener can read the
	 * typed value when OK is pressed. Each click replaces it with a new view.
	 */
	EditText        dialogEditSnoozeTime;
	/**
	 * Kept as a field because the drawer listener switches pages on it. It stays null if the
	 * layout has no R.id.viewpager.
	 */
	private ViewPager viewPager;
	/**
	 * The drawer listener uses it to close the drawer after any item is handled.
	 */
	private DrawerLayout mDrawerLayout;

	/**
	 * Finds this process's name by scanning the running app processes for the entry whose pid
	 * equals Process.myPid(). It returns null when the context, the ActivityManager or the process
	 * list is null, or when no entry matches. onCreate calls it only for logging, next to
	 * Application.getProcessName(), so the two sources can be compared in the logs.
	 */
	public String getProcessName(Context context) {
		if (context == null) return null;
		ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		if (manager == null) return null;
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
		if (runningAppProcesses == null) return null;
		for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
			// The pid is compared because one package can run in several processes, each with its
			// own name, and only this process's entry gives the answer.
			if (processInfo.pid == android.os.Process.myPid()) {
				return processInfo.processName;
			}
		}
		return null;
	}

	/**
	 * Works in a fixed order: Crashlytics first so later steps can log, then the WebView directory
	 * split, then the permission and settings requests, and only after them the layout and views.
	 * The settings screens started here open on top of this activity, which still finishes
	 * building its layout underneath.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initializes the default FirebaseApp, which FirebaseCrashlytics.getInstance() on the next
		// line depends on.
		FirebaseApp.initializeApp(/*context=*/this);
		final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
		crashlytics.log(TAG + "[onCreate]#########################");

		// Application.getProcessName() exists only from API 28, the same level that added
		// WebView.setDataDirectorySuffix, so both the logging and the directory split are limited
		// to it.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			String proc1 = Application.getProcessName();
			String pack = getPackageName();
			Log.d(TAG, "[APPID]androidx.multidex [proc2]" + getProcessName(this));
			Log.d(TAG, "[proc1]" + proc1 + " [pack]" + pack);
			crashlytics.log(TAG + "[APPID]androidx.multidex [proc2]" + getProcessName(this));
			crashlytics.log(TAG + "[proc1]" + proc1 + " [pack]" + pack);
			// When the process name differs from the package name, this code is running in a
			// secondary process. Such a process must not share the main process's WebView data
			// directory.
			if (!Objects.equals(pack, proc1)) {
				crashlytics.log(TAG + "異なるプロセスが使用している");
				// This must run before any WebView is created in this process. The suffix is the
				// process name, so each process gets its own directory. From API 28, a second
				// process that reuses the same WebView directory fails.
				WebView.setDataDirectorySuffix(proc1);
			}
		}

		// PLAY_COUNT is read with a default of 0, so both a missing key and a stored zero count as
		// first use. Either one triggers the battery-optimization request with goSetting false,
		// which never opens the app details page.
		SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("ALARM_DATA", MODE_PRIVATE);
		if (sharedPref.getInt("PLAY_COUNT", 0) == 0) {
			//初回ベースのBATTERY Optimization対応
			requestIgnoreBatteryOptimizations(false);
		}

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// From API 31, exact alarms need the user's grant. The check repeats on every onCreate, so
		// the toast and settings page come back each time the screen is created until the grant is
		// given. The version test comes first, so canScheduleExactAlarms is never called on
		// releases that lack it.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
				&& alarmManager.canScheduleExactAlarms() == false) {
			Toast.makeText(this, R.string.allow_setting_alarm, Toast.LENGTH_LONG).show();
			Uri uri = Uri.parse("package:" + getPackageName());
			// The "package:" URI points the exact-alarm settings page at this app rather than at
			// the general list.
			startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, uri));
		}

		// POST_NOTIFICATIONS is a runtime permission only from API 33. Older releases need no
		// request.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// 通知が許可されていなければ、許可を求めるダイアログを表示する。
			if (ContextCompat.checkSelfPermission(AlarmListActivity.this,
					Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
				crashlytics.log(TAG + "通知のpermissionが許可されていません");
				// Shows the system permission dialog with request code 100. The rest of onCreate
				// continues without waiting for the user's answer.
				ActivityCompat.requestPermissions(
						AlarmListActivity.this,
						new String[]{Manifest.permission.POST_NOTIFICATIONS},
						100);
			}
		}

		// The toolbar, drawer, viewpager, fab and tabs are looked up from this layout, so every
		// findViewById below must follow this call.
		setContentView(R.layout.activity_alarm_list);
		setTitle(R.string.title_alarm_list);

		Toolbar toolbar = findViewById(R.id.toolbar);
		this.setSupportActionBar(toolbar);
		mDrawerLayout = findViewById(R.id.drawer_layout);
		// The two string resources are what the toggle announces for accessibility when the drawer
		// opens and closes. The toggle must also be added as a drawer listener to follow the
		// drawer's movement.
		ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				toolbar, R.string.alarm_name, R.string.app_name);
		mDrawerLayout.addDrawerListener(drawerToggle);
		// Matches the toolbar icon to the drawer's current open or closed state, which matters
		// when the activity is recreated with the drawer open.
		drawerToggle.syncState();
		NavigationView navigationView = findViewById(R.id.nav_view);
		// A null navigation view just leaves the drawer without item handling. The view pager
		// below is guarded the same way.
		if (navigationView != null) {
			setupDrawerContent(navigationView);
		}
		viewPager = findViewById(R.id.viewpager);
		if (viewPager != null) {
			setupViewPager(viewPager);
		}
		FloatingActionButton fab = findViewById(R.id.fab);
		// Starts a new alarm with default title, time and name strings and an empty video_id.
		// These are the same extras the add-alarm launcher shortcut below carries.
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// The target is named by package and class strings instead of a class reference,
				// so renaming or moving ScheduleActivity means changing these strings here and in
				// the shortcut intent.
				intent.setClassName(
						"jp.selledex.alarmtube",
						"jp.selledex.alarmtube.ScheduleActivity");
				intent.putExtra("title", getResources().getString(R.string.title));
				intent.putExtra("video_id", "");
				intent.putExtra("alarm_time", getResources().getString(R.string.time));
				intent.putExtra("alarm_name", getResources().getString(R.string.alarm_name));
				startActivity(intent);
				// Finishing removes this screen from the back stack, so leaving the schedule
				// screen does not return to this instance.
				finish();
			}
		});

		TabLayout tabLayout = findViewById(R.id.tabs);
		// Creates one tab per adapter page. With a null viewPager the tab layout gets no pages.
		tabLayout.setupWithViewPager(viewPager);
		// The adapter's page titles are null, so these icons are the only tab labels. Index 0 is
		// the alarm list and 1 is the settings page, in the order setupViewPager adds them.
		// getTabAt returns null for a missing index, so both pages must exist by now.
		tabLayout.getTabAt(0).setIcon(R.drawable.clock);
		tabLayout.getTabAt(1).setIcon(R.drawable.spanner);

		// Create dynamic shortcut
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			// Dynamic launcher shortcuts need API 25, so ShortcutManager is obtained only inside
			// this guard.
			ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

			Intent addAlarmIntent = new Intent();
			// A shortcut intent must carry an action or the builder rejects it. ACTION_VIEW is set
			// for that reason, even though the explicit class already picks the target.
			addAlarmIntent.setAction(Intent.ACTION_VIEW);
			addAlarmIntent.putExtra("title", getResources().getString(R.string.title));
			addAlarmIntent.putExtra("video_id", "");
			addAlarmIntent.putExtra("alarm_time", getResources().getString(R.string.time));
			addAlarmIntent.putExtra("alarm_name", getResources().getString(R.string.alarm_name));
			addAlarmIntent.setClassName(
					"jp.selledex.alarmtube",
					"jp.selledex.alarmtube.ScheduleActivity");
			// "Alarm" and "Share" are shortcut ids. Publishing again with the same id updates that
			// shortcut instead of adding another.
			ShortcutInfo shortcutAddAlarm = new ShortcutInfo.Builder(this, "Alarm")
					.setShortLabel("Add alarm")
					.setLongLabel("Add alarm")
					.setIcon(Icon.createWithResource(this, R.drawable.clock))
					.setIntent(addAlarmIntent)
					.build();

			// Builds the same plain-text share intent as callShare, so the shortcut and the drawer
			// item send identical text.
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, "Tap the following URL to go to the application download screen.\n\nhttps://play.google.com/store/apps/details?id=jp.selledex.alarmtube");
			shareIntent.setType("text/plain");
			// Uses the platform share icon. The intent names no class, so the system resolves
			// ACTION_SEND with text/plain when the shortcut is tapped.
			ShortcutInfo shortcutShare = new ShortcutInfo.Builder(this, "Share")
					.setShortLabel("Share")
					.setLongLabel("Share")
					.setIcon(Icon.createWithResource(this, android.R.drawable.ic_menu_share))
					.setIntent(shareIntent)
					.build();

			// setDynamicShortcuts replaces every existing dynamic shortcut with the add-alarm one,
			// and addDynamicShortcuts then appends share. This order leaves exactly these two
			// after each onCreate. Swapping the calls would let the replace step drop the share
			// shortcut.
			shortcutManager.setDynamicShortcuts(Collections.singletonList(shortcutAddAlarm));
			shortcutManager.addDynamicShortcuts(Collections.singletonList(shortcutShare));
		}

		// Enables SettingDeleteReceiver at runtime on every start. DONT_KILL_APP keeps the running
		// process alive while the component state changes.
		ComponentName receiver = new ComponentName(this, SettingDeleteReceiver.class);
		PackageManager pm = getPackageManager();
		pm.setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}

	/**
	 * Calls finish() directly without calling super, so back skips the superclass handling,
	 * including registered back callbacks and the fragment back stack, and closes the activity at
	 * once.
	 */
	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.option_menu_actions, menu);
		return true;
	}

	/**
	 * Returning true keeps the inflated menu shown. Nothing in it changes from one display to the
	 * next.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Any option item, whatever its id, first shows the app's versionName in a toast. If the
	 * package lookup fails, the exception goes to Crashlytics and no toast appears. The item is
	 * then passed to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			// Flags 0 request basic package info, which is enough for versionName.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			Toast.makeText(this, "Version:" + info.versionName, Toast.LENGTH_LONG).show();
		} catch (PackageManager.NameNotFoundException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Page order is fixed by the addFragment calls: position 0 is AlarmListFragment and 1 is
	 * SettingFragment. onPageSelected, the tab icons and the drawer's settings item all rely on
	 * this order. Both pages are added before setAdapter, so the pager sees the final count.
	 */
	private void setupViewPager(ViewPager viewPager) {
		Adapter adapter = new Adapter(getSupportFragmentManager());
		adapter.addFragment(new AlarmListFragment(), "Alarm List");
		// The titles passed here are stored but not shown, because getPageTitle returns null.
		adapter.addFragment(new SettingFragment(), "Category 2");
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Only position 1 gets the settings title. Every other position, including 0,
				// restores the list title.
				if (position == 1) {
					setTitle(R.string.title_settings);
				} else {
					setTitle(R.string.title_alarm_list);
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Pager adapter backed by two parallel lists. addFragment keeps them index-aligned, so the
	 * fragment and title at index i describe the same page.
	 */
	static class Adapter extends FragmentPagerAdapter {
		private final List<Fragment> mFragments = new ArrayList<>();
		private final List<String> mFragmentTitles = new ArrayList<>();

		public Adapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Appends the fragment and its title at the same index in both lists.
		 */
		public void addFragment(Fragment fragment, String title) {
			mFragments.add(fragment);
			mFragmentTitles.add(title);
		}

		/**
		 * FragmentPagerAdapter calls this only when no fragment is attached yet for that position.
		 * An index outside 0 to count-1 throws IndexOutOfBoundsException from the list.
		 */
		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		/**
		 * The page count is the list size, which is two after setupViewPager.
		 */
		@Override
		public int getCount() {
			return mFragments.size();
		}

		/**
		 * Returns no title for any page, so TabLayout shows no text and relies on the icons set in
		 * onCreate.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}
	}

	/**
	 * Routes each drawer item to its action. The context is read from the navigation view once and
	 * captured by the listener for callMailer.
	 */
	private void setupDrawerContent(NavigationView navigationView) {
		final Context context = navigationView.getContext();
		navigationView.setNavigationItemSelectedListener(
				new NavigationView.OnNavigationItemSelectedListener() {
					@Override
					public boolean onNavigationItemSelected(MenuItem menuItem) {
						// Ids that match no case fall through to the shared steps after the
						// switch.
						switch (menuItem.getItemId()) {
							case R.id.nav_setting:
								// Moving the pager to page 1 fires onPageSelected, which also
								// switches the title to the settings string.
								viewPager.setCurrentItem(1);
								Log.d(TAG , "設定がタップされました");
								break;
							case R.id.nav_mail:
								// Only this context's package manager and package name are used,
								// to read the version for the mail body.
								callMailer(context);
								Log.d(TAG , "Mail toがタップされました");
								break;
							case R.id.nav_share:
								callShare();
								Log.d(TAG , "shareがタップされました");
								break;
							case R.id.nav_keep_screen_on:
								keepScreenOn();
								Log.d(TAG , TAG + "keep_screen_onがタップされました");
								break;
							case R.id.nav_xperia:
								forXperia();
								Log.d(TAG , "For Xperiaがタップされました");
								break;
							case R.id.nav_battery_setting:
								batterySetting();
								Log.d(TAG , TAG + "battery settingがタップされました");
								break;
							case R.id.nav_reset_youtube:
								resetYoutube();
								Log.d(TAG , "Reset YouTubeがタップされました");
								break;
							case R.id.nav_how_to:
								callHowTo();
								Log.d(TAG , "How toがタップされました");
								break;
						}
						// Runs for every item, including ids with no case. The item is marked
						// checked, all drawers are closed, and returning true tells the view the
						// selection was handled.
						menuItem.setChecked(true);
						mDrawerLayout.closeDrawers();
						return true;
					}
				});
	}

	/**
	 * Opens the keep-screen-on help page. Japanese locales get the Japanese page directly, and
	 * listed languages get the English page through a web translation service with that language
	 * as target. Every other locale gets the English page.
	 */
	private void keepScreenOn() {
		Uri uri;
		Log.d(TAG, "[Locale]" + Locale.getDefault().getLanguage());
		// This test uses exact Locale equality: ja_JP and bare ja match, but Japanese with another
		// country, for example ja_US, fails both tests. Since "ja" is not in the language list
		// below, such a locale gets the untranslated English page.
		if (Locale.getDefault().equals(Locale.JAPAN) || Locale.getDefault().equals(Locale.JAPANESE)) {
			uri = Uri.parse("https://www.help-pages.example/alarmtube/keep_screen_on_jp.html");
			startBrowser(uri);
		} else {
			// Only the language code is compared, so the region does not matter. zh_CN and zh_TW
			// both select the zh-TW translation target, and de_AT matches "de".
			if (Locale.getDefault().getLanguage().equals("zh")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=zh-TW&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("ko")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ko&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("vi")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=vi&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("es")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=es&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("pt")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=pt&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("th")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=th&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("in")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=id&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("ru")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ru&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("ar")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ar&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("fr")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=fr&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("de")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=de&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("iw")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=iw&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("pl")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=pl&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("it")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=it&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("tr")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=tr&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("hi")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=hi&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("ro")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ro&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("cs")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=cs&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("ms")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ms&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("uk")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=uk&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("el")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=el&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("nl")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=nl&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("km")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=km&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("hu")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=hu&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("bn")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=bn&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("sq")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=sq&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("my")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=my&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("gu")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=gu&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("lo")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=lo&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("lt")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=lt&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else if (Locale.getDefault().getLanguage().equals("mk")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=mk&u=https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			} else {
				uri = Uri.parse("https://www.help-pages.example/alarmtube/keep_screen_on_en.html");
			}
			// The Japanese branch opens its page inside the if, while all other branches share
			// this single startBrowser call.
			startBrowser(uri);
		}
	}

	/**
	 * Same locale routing as keepScreenOn, with the same Japanese equality test and language list,
	 * but for the battery-setting help page.
	 */
	private void batterySetting() {
		Uri uri;
		if (Locale.getDefault().equals(Locale.JAPAN) || Locale.getDefault().equals(Locale.JAPANESE)) {
			uri = Uri.parse("https://www.help-pages.example/alarmtube/battery_setting_jp.html");
			startBrowser(uri);
		} else {
			if (Locale.getDefault().getLanguage().equals("zh")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=zh-TW&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("ko")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ko&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("vi")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=vi&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("es")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=es&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("pt")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=pt&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("th")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=th&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("in")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=id&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("ru")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ru&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("ar")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ar&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("fr")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=fr&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("de")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=de&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("iw")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=iw&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("pl")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=pl&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("it")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=it&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("tr")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=tr&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("hi")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=hi&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("ro")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ro&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("cs")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=cs&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("ms")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ms&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("uk")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=uk&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("el")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=el&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("nl")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=nl&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("km")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=km&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("hu")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=hu&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("bn")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=bn&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("sq")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=sq&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("my")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=my&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("gu")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=gu&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("lo")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=lo&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("lt")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=lt&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else if (Locale.getDefault().getLanguage().equals("mk")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=mk&u=https://www.help-pages.example/alarmtube/battery_setting.html");
			} else {
				uri = Uri.parse("https://www.help-pages.example/alarmtube/battery_setting.html");
			}
			startBrowser(uri);
		}
	}

	/**
	 * Opens uri in a browser, or shows NoAppFragment when that fails. The bundle given to the
	 * dialog as arguments carries a store link for installing a browser under "app_uri" and a
	 * prompt under "message".
	 */
	private void startBrowser(Uri uri) {
		Bundle bundle = new Bundle();
		bundle.putString("app_uri", "market://details?id=com.android.chrome");
		bundle.putString("message", "Please install browser");

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		// resolveActivity returns null when no installed app handles ACTION_VIEW for this uri. In
		// that case the dialog is shown and startActivity is never reached.
		boolean isExists = intent.resolveActivity(getPackageManager()) != null;
		if (isExists) {
			try {
				startActivity(intent);
			} catch (SecurityException e) {
				// A SecurityException from startActivity leads to the same dialog as having no
				// browser.
				NoAppFragment dialogFragment = NoAppFragment.newInstance();
				dialogFragment.setArguments(bundle);
				dialogFragment.show(getSupportFragmentManager(), "dialog_fragment");
			}
		} else {
			NoAppFragment dialogFragment = NoAppFragment.newInstance();
			dialogFragment.setArguments(bundle);
			dialogFragment.show(getSupportFragmentManager(), "dialog_fragment");
		}
	}

	/**
	 * Sends a fixed plain-text message with a store link through ACTION_SEND. The text matches the
	 * Share launcher shortcut built in onCreate.
	 */
	private void callShare() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, "Tap the following URL to go to the application download screen.\n\nhttps://play.google.com/store/apps/details?id=jp.selledex.alarmtube");
		intent.setType("text/plain");

		startActivity(intent);
	}

	/**
	 * Builds a support email. ACTION_SENDTO with a bare "mailto:" URI limits handlers to email
	 * apps, the recipient goes in EXTRA_EMAIL, and the body carries device details.
	 */
	private void callMailer(Context context) {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@help-pages.example"});
		intent.putExtra(Intent.EXTRA_SUBJECT, "[CoolAlarm]Demand or question");
		// Starts empty, so the body still gets an "APP VERSION:" line, with nothing after the
		// colon, when the package lookup fails.
		String versionName = "";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		// Four line breaks leave room for the user's text above the separator. Below it come the
		// Android release, manufacturer, model, the default locale in its toString form such as
		// en_US, and the app version.
		String text = "[Demand or question]" + "\n\n\n\n";
		text += "########################";
		text += "\nANDROID VERSION:" + Build.VERSION.RELEASE;
		text += "\nMANUFACTURER:" + Build.MANUFACTURER;
		text += "\nMODEL:" + Build.MODEL;
		text += "\nLocale:" + Locale.getDefault().toString();
		text += "\nAPP VERSION:" + versionName;

		intent.putExtra(Intent.EXTRA_TEXT, text);

		// Wraps the intent in a chooser with no title, so the user picks the mail app each time
		// even if a default is set.
		startActivity(Intent.createChooser(intent, null));
	}

	/**
	 * Same locale routing as keepScreenOn, for the how-to page, and it logs the language code
	 * first.
	 */
	private void callHowTo() {
		Uri uri;
		Log.d(TAG, "[Locale]" + Locale.getDefault().getLanguage());
		if (Locale.getDefault().equals(Locale.JAPAN) || Locale.getDefault().equals(Locale.JAPANESE)) {
			uri = Uri.parse("https://www.help-pages.example/alarmtube/how_to_jp.html");
			startBrowser(uri);
		} else {
			if (Locale.getDefault().getLanguage().equals("zh")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=zh-TW&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("ko")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ko&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("vi")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=vi&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("es")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=es&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("pt")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=pt&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("th")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=th&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("in")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=id&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("ru")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ru&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("ar")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ar&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("fr")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=fr&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("de")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=de&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("iw")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=iw&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("pl")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=pl&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("it")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=it&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("tr")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=tr&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("hi")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=hi&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("ro")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ro&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("cs")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=cs&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("ms")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ms&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("uk")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=uk&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("el")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=el&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("nl")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=nl&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("km")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=km&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("hu")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=hu&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("bn")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=bn&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("sq")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=sq&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("my")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=my&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("gu")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=gu&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("lo")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=lo&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("lt")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=lt&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else if (Locale.getDefault().getLanguage().equals("mk")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=mk&u=https://www.help-pages.example/alarmtube/how_to_en.html");
			} else {
				uri = Uri.parse("https://www.help-pages.example/alarmtube/how_to_en.html");
			}
			startBrowser(uri);
		}
	}

	/**
	 * Edits the snooze time, shown in minutes and stored in milliseconds under SNOOZE_TIME. The
	 * EditText is created here, prefilled, handed to InputTextDialogFragment, and read back by the
	 * OK listener, which updates both the snooze_setting TextView and the preference.
	 */
	public void onClickSnoozeTime(View view) {
		FirebaseCrashlytics.getInstance().log(TAG + "[onClickSnoozeTime !!]");
		final SharedPreferences pref = getSharedPreferences("ALARM_DATA", MODE_PRIVATE);
		dialogEditSnoozeTime = new EditText(this);
		// 300000 ms is the five-minute default, so a missing key and a stored 300000 both prefill
		// "5" without any division.
		if (pref.getInt("SNOOZE_TIME", 300000) == 300000) {
			dialogEditSnoozeTime.setText("5");
			Log.d(TAG, "[onClickSnoozeTime]preferencesなし" + pref.getInt("SNOOZE_TIME", 300000));
		} else {
			// Other stored values are shown as whole minutes by integer division: 600000 / 1000 /
			// 60 = 10, and 90000 (1.5 minutes) shows as 1. A stored 0, written when the field was
			// left empty, shows "0".
			dialogEditSnoozeTime.setText(String.valueOf(pref.getInt("SNOOZE_TIME", 300000) / 1000 / 60));
			Log.d(TAG, "[onClickSnoozeTime]preferencesあり" + pref.getInt("SNOOZE_TIME", 300000));
		}
		InputTextDialogFragment dialogFragment = InputTextDialogFragment.newInstance("2", String.valueOf(2),
				getString(R.string.snooze_time));
		dialogFragment.setOnOkClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface di, int i) {
				// Looked up through the activity, so it finds the TextView anywhere in the current
				// view tree, including inside a fragment's view. The text is copied there before
				// the value is saved.
				TextView v = findViewById(R.id.snooze_setting);
				v.setText(dialogEditSnoozeTime.getText().toString());
				SharedPreferences.Editor editor = pref.edit();
				// An empty field stores 0 rather than being parsed, because Integer.valueOf("")
				// would throw NumberFormatException.
				if ("".equals(dialogEditSnoozeTime.getText().toString())) {
					editor.putInt("SNOOZE_TIME", 0);
				} else {
					// Minutes become milliseconds: "10" stores 10 × 60000 = 600000. Non-numeric
					// text throws NumberFormatException here. Inputs above 35791 exceed
					// Integer.MAX_VALUE once multiplied, so the stored int wraps.
					editor.putInt("SNOOZE_TIME", Integer.valueOf(dialogEditSnoozeTime.getText().toString()) * 60000);
				}
				// commit() writes synchronously, unlike apply(), so the new value is stored before
				// the listener returns.
				editor.commit();
			}

		});
		// Cancel leaves both the preference and the TextView unchanged.
		dialogFragment.setOnCancelClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface di, int i) {
			}

		});
		// The dialog gets this exact EditText instance, the same one the OK listener reads through
		// the field.
		dialogFragment.setEditText(dialogEditSnoozeTime);
		dialogFragment.show(getSupportFragmentManager(), "dialog_fragment");
	}

	/**
	 * Passes goSetting true, so when the app is already exempt from battery optimization, the app
	 * details settings page opens instead of nothing happening.
	 */
	public void onClickNotWorking(View view) {
		requestIgnoreBatteryOptimizations(true);

	}

	/**
	 * Shows a hint toast and opens the system display settings. The long toast stays visible over
	 * the settings screen.
	 */
	public void onClickSleepSetting(View view) {
		Toast.makeText(this, R.string.change_sleep, Toast.LENGTH_LONG).show();
		startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
	}

	/**
	 * Asks for exemption from battery optimization on API 23 and later. If the app is not exempt,
	 * it tries the direct request dialog for this package, then the general exemption list, then
	 * the top-level settings, moving on only when the previous step has no activity to handle it.
	 * If the app is already exempt, goSetting true opens the app details page and false does
	 * nothing.
	 */
	private void requestIgnoreBatteryOptimizations(boolean goSetting) {
		final PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Battery optimization and isIgnoringBatteryOptimizations arrive in API 23. Below that
		// level the method does nothing.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			FirebaseCrashlytics.getInstance().log(TAG + "[BatteryOptimizations]" +
					powerManager.isIgnoringBatteryOptimizations(getPackageName()));
			if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
				try {
					// This action asks about one package, so the "package:" URI names this app. If
					// no activity handles it, ActivityNotFoundException moves control to the
					// fallback.
					startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
							Uri.parse("package:" + getPackageName())));
				} catch (ActivityNotFoundException e) {
					// The toast is shown before the exemption list opens, because that page does
					// not target one package.
					Toast.makeText(this, R.string.add_ignore_battery, Toast.LENGTH_LONG).show();
					try {
						startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
					} catch (ActivityNotFoundException e2) {
						// Last fallback: the top-level settings screen.
						startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
					}
				}

			} else if (goSetting == Boolean.TRUE) {
				// Reached when the app is already exempt and goSetting is true. It opens this
				// app's details page and shows the same toast as the fallback path.
				startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.parse("package:" + getPackageName())));
				Toast.makeText(this, R.string.add_ignore_battery, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Same locale routing as keepScreenOn, with the same Japanese equality test and language list,
	 * for a different help page.
	 */
	private void forXperia() {
		Uri uri;
		if (Locale.getDefault().equals(Locale.JAPAN) || Locale.getDefault().equals(Locale.JAPANESE)) {
			uri = Uri.parse("https://www.help-pages.example/alarmtube/stamina_jp.html");
			startBrowser(uri);
		} else {
			if (Locale.getDefault().getLanguage().equals("zh")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=zh-TW&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("ko")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ko&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("vi")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=vi&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("es")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=es&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("pt")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=pt&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("th")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=th&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("in")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=id&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("ru")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ru&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("ar")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ar&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("fr")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=fr&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("de")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=de&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("iw")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=iw&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("pl")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=pl&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("it")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=it&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("tr")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=tr&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("hi")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=hi&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("ro")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ro&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("cs")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=cs&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("ms")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ms&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("uk")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=uk&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("el")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=el&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("nl")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=nl&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("km")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=km&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("hu")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=hu&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("bn")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=bn&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("sq")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=sq&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("my")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=my&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("gu")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=gu&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("lo")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=lo&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("lt")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=lt&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else if (Locale.getDefault().getLanguage().equals("mk")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=mk&u=https://www.help-pages.example/alarmtube/stamina_en.html");
			} else {
				uri = Uri.parse("https://www.help-pages.example/alarmtube/stamina_en.html");
			}
			startBrowser(uri);
		}
	}

	/**
	 * Same locale routing as keepScreenOn, with the same Japanese equality test and language list,
	 * for the reset help page.
	 */
	private void resetYoutube() {
		Uri uri;
		if (Locale.getDefault().equals(Locale.JAPAN) || Locale.getDefault().equals(Locale.JAPANESE)) {
			uri = Uri.parse("https://www.help-pages.example/alarmtube/reset_youtube_jp.html");
			startBrowser(uri);
		} else {
			if (Locale.getDefault().getLanguage().equals("zh")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=zh-TW&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("ko")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ko&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("vi")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=vi&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("es")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=es&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("pt")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=pt&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("th")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=th&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("in")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=id&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("ru")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ru&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("ar")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ar&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("fr")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=fr&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("de")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=de&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("iw")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=iw&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("pl")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=pl&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("it")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=it&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("tr")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=tr&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("hi")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=hi&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("ro")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ro&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("cs")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=cs&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("ms")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=ms&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("uk")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=uk&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("el")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=el&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("nl")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=nl&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("km")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=km&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("hu")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=hu&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("bn")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=bn&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("sq")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=sq&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("my")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=my&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("gu")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=gu&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("lo")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=lo&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("lt")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=lt&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else if (Locale.getDefault().getLanguage().equals("mk")) {
				uri = Uri.parse("https://translate.google.com/translate?sl=en&tl=mk&u=https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			} else {
				uri = Uri.parse("https://www.help-pages.example/alarmtube/reset_youtube_en.html");
			}
			startBrowser(uri);
		}
	}

}
