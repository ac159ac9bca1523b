// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads, play-services-ads not served).
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only the loaded callback; the real AdListener also has failure and close callbacks.
     */
    public void onAdLoaded() {
    }
}
