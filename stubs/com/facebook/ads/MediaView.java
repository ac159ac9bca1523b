// Stand-in for Facebook Audience Network's MediaView (com.facebook.ads, not served by a registry): an empty view.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the ad; the real MediaView shows its media.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
