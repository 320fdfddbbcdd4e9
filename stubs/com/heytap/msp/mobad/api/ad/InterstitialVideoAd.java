/* Stand-in for the OPPO ad SDK (not served by any registry): an ad network that always fills, with
 * no ad server behind it. Callbacks come on the main thread, as the SDK gives them. */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

public class InterstitialVideoAd extends InterstitialAd {
    /**
     * The activity and posId are ignored here, as in InterstitialAd.
     */
    public InterstitialVideoAd(Activity activity, String posId, IInterstitialVideoAdListener listener) {
        super(activity, posId);
        setAdListener(listener);
    }
}
