/*
 * Shows the settings screen: the snooze length read from shared preferences, two seek bars for the
 * start and stop alarm volumes, and a native ad. Both volume bars are scaled to the device's music
 * stream. They start at the stored values and write back to the "ALARM_DATA" preferences when the
 * user lets go. After the views are wired, loadNativeAd requests an ad, and its listener calls
 * inflateAd to fill the ad container once that same ad has loaded.
 */
package layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import jp.selledex.alarmtube.R;

public class SettingFragment extends Fragment {
    String TAG = "SettingFragment";
    SeekBar seekBarStart;
    SeekBar seekBarStop;
    TextView snoozeTime;
    AudioManager am;
    private NativeAd nativeAd;


    public SettingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The Audience Network SDK is initialised before any NativeAd is created in loadNativeAd.
        AudienceNetworkAds.initialize(getActivity().getApplicationContext());

        View rootView = inflater.inflate(R.layout.fragment_setting,
                container, false);
        snoozeTime = rootView.findViewById(R.id.snooze_setting);
        seekBarStart = rootView.findViewById(R.id.seekBarStart);
        seekBarStop = rootView.findViewById(R.id.seekBarStop);
        Context ctx=getActivity().getApplicationContext();
        // Preference の読み込み
        SharedPreferences preferences = ctx.getSharedPreferences("ALARM_DATA", Context.MODE_PRIVATE);

        // The snooze length is stored in milliseconds and shown in minutes; the default 300000
        // becomes 300000 / 1000 / 60 = 5.
        snoozeTime.setText(String.valueOf(preferences.getInt("SNOOZE_TIME", 300000)/1000/60));
        am = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
        // Both bars use this maximum as their upper bound, so a progress value maps one to one
        // onto a volume step of the music stream.
        int streamMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 設定されている値
        int soundVolume = preferences.getInt("SOUND_VOLUME", streamMaxVolume);
        int stopVolume = preferences.getInt("STOP_VOLUME", streamMaxVolume);
        // SeekBar の最大値の設定
        seekBarStart.setMax(streamMaxVolume);
        seekBarStop.setMax(streamMaxVolume);
        // Preference から読み込んで設定
        seekBarStart.setProgress(soundVolume);
        seekBarStop.setProgress(stopVolume);
        // SeekBar の操作イベント
        seekBarStart.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            // Saving only when the drag ends writes one value per gesture instead of one per
            // progress step; commit writes synchronously before the callback returns.
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                // Preference に値を保存
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("SOUND_VOLUME", arg0.getProgress());
                editor.commit();
            }
        });
        seekBarStop.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            // Same pattern as the start bar, but stored under its own key.
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                // Preference に値を保存
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("STOP_VOLUME", arg0.getProgress());
                editor.commit();
            }
        });
        loadNativeAd(rootView);
        return rootView;
    }
    private void loadNativeAd(View view) {

        // Instantiate a NativeAd object.
        nativeAd = new NativeAd(view.getContext(), "YOUR_PLACEMENT_ID");

        // The listener captures the root view, so a loaded ad is inflated into this fragment's own
        // layout.
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            // loadNativeAd runs each time the view is created and replaces nativeAd, so a callback
            // from an earlier request fails the identity check below.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Ignore ads other than the current request
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd, view);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        };

        // Request an ad
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }
    private void inflateAd(NativeAd nativeAd, View view) {

        // Clears any earlier binding of this ad to views, so it can be registered with the layout
        // built below.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        NativeAdLayout nativeAdLayout = view.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.facebook_native_ad_setting, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(view.getContext(), nativeAd, nativeAdLayout);
        // Cleared first so exactly one options view sits at index 0 of the choices container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        // The first attempt registers the call-to-action button as the only clickable view. If it
        // throws, the overload without a list is tried, and only a failure of that second attempt
        // is reported to Crashlytics.
        try{
            nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        } catch (Exception e){
            try{
                nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon);
            } catch (Exception e2){
                FirebaseCrashlytics.getInstance().recordException(e2);
            }
        }
    }
}
