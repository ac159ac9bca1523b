// Stand-in for Facebook Audience Network's NativeAd (com.facebook.ads, not served by a registry):
// loadAd() posts "loaded" to the main thread; the ad has empty texts and no images.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    public static class Image {
    }

    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public String getAdTitle() {
        return "";
    }

    public String getAdBody() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    /** The stand-in's ads carry no image, so the view is left as it is. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    /**
     * Does nothing, so the view opens no ad when clicked, unlike the real NativeAd.
     */
    public void registerViewForInteraction(View view) {
    }
}
