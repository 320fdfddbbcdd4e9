/* Stand-in for the OPPO ad SDK (not served by any registry): only what the app calls. */
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialVideoAdListener extends IInterstitialAdListener {
    void onVideoPlayComplete();
}
