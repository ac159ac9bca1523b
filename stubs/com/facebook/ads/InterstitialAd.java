// Stand-in for Facebook Audience Network's InterstitialAd (com.facebook.ads, not served by a registry):
// loadAd() posts "loaded" to the main thread, show() shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;
    private final Runnable loadDone = new Runnable() {
        @Override
        public void run() {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(InterstitialAd.this);
            }
        }
    };

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Never reports an error; the real ad can call onError when loading fails.
     */
    public void loadAd() {
        handler.post(loadDone);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
    }

    public void destroy() {
        handler.removeCallbacks(loadDone);
        loaded = false;
    }
}
