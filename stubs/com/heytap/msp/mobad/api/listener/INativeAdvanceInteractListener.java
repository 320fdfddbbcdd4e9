/* Stand-in for the OPPO ad SDK (not served by any registry): only what the app calls. */
package com.heytap.msp.mobad.api.listener;

public interface INativeAdvanceInteractListener {
    void onShow();

    void onClick();

    void onError(int code, String msg);
}
