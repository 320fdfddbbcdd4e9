/*
 * Shared base for the Robolectric tests. It shadows the Umeng analytics agent so that event names
 * are recorded, and it offers helpers that read back what reached Unity, which clip the activity's
 * player is playing, and which clip an asset file names. The @Before step empties the recorded
 * events and makes every media source playable, so no test sees events or player failures left
 * over from an earlier one. Clips are told apart by their asset offset, which lets the results of
 * playing() and clip() be compared with equals.
 */
package com.welvario.comon;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** What the tests share: the game's messages, the analytics events, the clip that plays. */
@Config(shadows = AppTestBase.ShadowMobclickAgent.class)
public abstract class AppTestBase {
    /**
     * The two permissions the activities ask for at start, in request order; BridgeTest compares
     * the request against this array and indexes into it.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Records the events that reach Umeng. */
    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        /**
         * The list is static so that the shadow's static onEvent can add to it. It therefore
         * outlives each test, which is why clear() empties it before every test.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String event) {
            events.add(event);
        }
    }

    @Before
    public void clear() {
        ShadowMobclickAgent.events.clear();
        // Gives every data source an empty MediaInfo, so that setting any clip on a MediaPlayer
        // does not fail for want of media info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // An asset's clip is known by its place in the APK.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
    }

    /** The methods that Unity's object WatchVideoContinue received, in order. */
    static List<String> unity() {
        List<String> methods = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Strips the UnitySendMessage prefix and the empty-argument suffix, so a log line such
            // as UnitySendMessage WatchVideoContinue LoadSuccessBasketBall "" becomes
            // LoadSuccessBasketBall; lines for other objects or with other arguments stay in full.
            methods.add(item.msg.replace("UnitySendMessage WatchVideoContinue ", "").replace(" \"\"", ""));
        }
        return methods;
    }

    static List<String> events() {
        return ShadowMobclickAgent.events;
    }

    /** The clip that the activity's player has, or null when it has none started. */
    static DataSource playing(Activity activity) {
        // Reads the activity's field named player by reflection. A player in any state other than
        // STARTED, including stopped or released, counts as playing nothing.
        MediaPlayer player = ReflectionHelpers.getField(activity, "player");
        return player != null && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED
                ? shadowOf(player).getDataSource() : null;
    }

    /**
     * Builds the DataSource the same way setDataSource does from an AssetFileDescriptor, using the
     * file's start offset, so it compares equal to playing(). openFd throws if the asset is
     * missing or stored compressed.
     */
    static DataSource clip(Activity activity, String file) throws Exception {
        AssetFileDescriptor asset = activity.getAssets().openFd(file);
        return DataSource.toDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
    }
}
