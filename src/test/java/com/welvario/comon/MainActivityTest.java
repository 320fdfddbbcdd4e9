/*
 * Tests what only MainActivity does: the Unity view placed straight into the content view,
 * interstitials that alternate between plain and video formats, the agreement page, and exiting.
 * Each show calls the bridge and settles, so the posted ready and show callbacks run. The format
 * actually shown is read from the activity's own log lines ending in onAdShow, where the video
 * ones start with 视频.
 */
package com.welvario.comon;

import static com.welvario.comon.Launch.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
    /**
     * A new activity for each test, taken through the whole setup lifecycle.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void showsTheUnityView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
    }

    @Test
    public void interstitialsAlternateAndAStringFailureSwitchesTheFormat() throws InterruptedException {
        show(); // 插屏
        show(); // 视频插屏
        show(); // 插屏
        // A failure carrying only a message makes the next show use the other format, while a
        // failure with a code changes nothing. Here the video failure makes the fourth show plain,
        // and the plain failure makes the sixth show video.
        activity.interVideoAdListener.onAdFailed("no fill");
        show(); // 插屏 again
        activity.interAdListener.onAdFailed(40001, "no fill");
        show(); // 视频插屏 again
        activity.interAdListener.onAdFailed("no fill");
        activity.interVideoAdListener.onAdFailed(40001, "no fill");
        show(); // 视频插屏
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            if (item.msg.endsWith("onAdShow")) {
                shown.add(item.msg.startsWith("视频") ? "video" : "plain");
            }
        }
        assertEquals(Arrays.asList("plain", "video", "plain", "plain", "video", "video"), shown);
    }

    private void show() throws InterruptedException {
        activity.ShowMyNativeAd();
        settle();
    }

    @Test
    public void protocolOpensTheAgreement() {
        // The bridge starts ProtocolActivity by explicit component; building it from that intent
        // checks that the agreement text is laid out and visible.
        activity.GoToProtocol();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), intent.getComponent().getClassName());
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
        TextView text = protocol.findViewById(R.id.protocol_tv);
        assertTrue(text.isShown());
        assertTrue(text.getText().toString().contains("feedback@mail.example"));
    }

    @Test
    public void exitGameKillsTheProcess() {
        // ExitGame kills the app's own process, which ShadowProcess records instead of ending the
        // test JVM.
        activity.ExitGame();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
