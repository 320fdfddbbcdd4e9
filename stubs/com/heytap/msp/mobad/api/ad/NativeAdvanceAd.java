/* Stand-in for the OPPO ad SDK (not served by any registry): an ad network that always fills, with
 * no ad server behind it. Callbacks come on the main thread, as the SDK gives them. */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;

import java.util.Collections;
import java.util.List;

public class NativeAdvanceAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private INativeAdvanceLoadListener listener;

    /**
     * context and posId are ignored, and every load succeeds with one fixed ad.
     */
    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            if (listener != null) {
                listener.onAdSuccess(Collections.singletonList(new Ad()));
            }
        });
    }

    public void destroyAd() {
        listener = null;
    }

    /** The one ad that each load gives; its pictures are the platform's own drawables. */
    private class Ad implements INativeAdvanceData {
        private INativeAdvanceInteractListener interactListener;

        public boolean isAdValid() {
            return listener != null;
        }

        public String getTitle() {
            return "示例广告";
        }

        public String getDesc() {
            return "这是一条示例信息流广告";
        }

        public String getClickBnText() {
            return "查看详情";
        }

        public List<INativeAdFile> getImgFiles() {
            return Collections.singletonList(file(android.R.drawable.ic_menu_gallery));
        }

        public INativeAdFile getLogoFile() {
            return file(android.R.drawable.star_on);
        }

        private INativeAdFile file(int drawable) {
            return () -> "drawable://" + drawable;
        }

        public void setInteractListener(INativeAdvanceInteractListener interactListener) {
            this.interactListener = interactListener;
        }

        public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> {
                    if (interactListener != null) {
                        interactListener.onClick();
                    }
                });
            }
            main.post(() -> {
                if (interactListener != null) {
                    interactListener.onShow();
                }
            });
        }
    }
}
