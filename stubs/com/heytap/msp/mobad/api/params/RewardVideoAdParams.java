/* Stand-in for the OPPO ad SDK (not served by any registry): only what the app calls. The stand-in
 * ads load at once, so the fetch timeout has nothing to limit. */
package com.heytap.msp.mobad.api.params;

public class RewardVideoAdParams {

    public static class Builder {
        public Builder setFetchTimeout(long fetchTimeout) {
            return this;
        }

        public RewardVideoAdParams build() {
            return new RewardVideoAdParams();
        }
    }
}
