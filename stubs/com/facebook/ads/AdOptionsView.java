// Stand-in for the Audience Network ads SDK: a plain, empty view where the ad's options would be.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    /**
     * Ignores both ad arguments; the SDK's view shows the ad's options.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
