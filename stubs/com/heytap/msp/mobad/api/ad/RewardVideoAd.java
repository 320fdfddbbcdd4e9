/* Stand-in for the OPPO ad SDK (not served by any registry): an ad network that always fills, with
 * no ad server behind it. Callbacks come on the main thread, as the SDK gives them. */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {
    /** The reward scene of the ads that loadAd gives from now on; a test may set another. */
    public static int rewardSceneOfNextAd = 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private IRewardVideoAdListener listener;
    private boolean ready;
    private int rewardScene;

    /**
     * context and posId are ignored, and every load succeeds.
     */
    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        main.post(() -> {
            if (listener != null) {
                rewardScene = rewardSceneOfNextAd;
                ready = true;
                listener.onAdSuccess();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public int getRewardScene() {
        return rewardScene;
    }

    public void showAd() {
        if (ready) {
            ready = false;
            // Playback is instant here: start, complete and reward fire together in one posted
            // task, whereas in the SDK they follow the actual video.
            main.post(() -> {
                if (listener != null) {
                    listener.onVideoPlayStart();
                    listener.onVideoPlayComplete();
                    listener.onReward();
                }
            });
        }
    }

    public void destroyAd() {
        listener = null;
        ready = false;
    }
}
