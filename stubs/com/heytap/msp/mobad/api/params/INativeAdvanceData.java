/* Stand-in for the OPPO ad SDK (not served by any registry): only what the app calls. */
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;

import java.util.List;

public interface INativeAdvanceData {
    boolean isAdValid();

    String getTitle();

    String getDesc();

    String getClickBnText();

    List<INativeAdFile> getImgFiles();

    INativeAdFile getLogoFile();

    void setInteractListener(INativeAdvanceInteractListener listener);

    void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews);
}
