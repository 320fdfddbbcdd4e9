/* Stand-in for the OPPO ad SDK (not served by any registry): an ad network that always fills, with
 * no ad server behind it. Callbacks come on the main thread, as the SDK gives them. */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private IInterstitialAdListener listener;
    private boolean ready;

    /**
     * Both arguments are ignored here; in the OPPO SDK, posId names the ad placement to request.
     */
    public InterstitialAd(Activity activity, String posId) {
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            if (listener != null) {
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        if (ready) {
            ready = false;
            main.post(() -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            });
        }
    }

    public void destroyAd() {
        listener = null;
        ready = false;
    }
}
