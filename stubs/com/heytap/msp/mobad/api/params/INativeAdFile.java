/* Stand-in for the OPPO ad SDK (not served by any registry): only what the app calls. */
package com.heytap.msp.mobad.api.params;

public interface INativeAdFile {
    String getUrl();
}
