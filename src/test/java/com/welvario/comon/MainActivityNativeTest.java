/*
 * Tests how MainActivity_Native lays out the Unity view and the native ad over it, with a
 * NativeAdvanceAd that answers every load with one ad. showAd calls the bridge and settles, so the
 * posted load and show callbacks have run before anything is checked. top() reads the last child
 * of the root layout, the one drawn in front, to tell whether the game or the ad is showing.
 */
package com.welvario.comon;

import static com.welvario.comon.Launch.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityNativeTest extends AppTestBase {
    /**
     * Built anew for each test, since JUnit creates a new instance of the class for every test
     * method.
     */
    private final ActivityController<MainActivity_Native> controller = Robolectric.buildActivity(MainActivity_Native.class).setup();
    private final MainActivity_Native activity = controller.get();

    private ViewGroup root() {
        return activity.findViewById(R.id.root);
    }

    /** The view on top of the root layout. */
    private int top() {
        // The last child is drawn last, so its id tells whether the game or the ad is in front.
        return root().getChildAt(root().getChildCount() - 1).getId();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void showAd() throws InterruptedException {
        activity.ShowMyNativeAd();
        settle();
    }

    @Test
    public void showsTheUnityViewInItsLayout() {
        // UnityPlayer is the first child of unityViewLayout, and that layout is the top child
        // before any ad shows.
        assertTrue(((ViewGroup) activity.findViewById(R.id.unityViewLayout)).getChildAt(0) instanceof UnityPlayer);
        assertEquals(R.id.unityViewLayout, top());
    }

    @Test
    public void nativeAdShowsOverTheGameAndReportsShowAndClick() throws InterruptedException {
        showAd();
        assertEquals(R.id.native_ad_container, top());
        assertEquals("示例广告", text(R.id.title_tv));
        assertEquals("这是一条示例信息流广告", text(R.id.desc_tv));
        assertEquals("查看详情", text(R.id.click_bn));
        // bindToView made the click button report clicks, so the click follows the show in the
        // recorded events.
        activity.findViewById(R.id.click_bn).performClick();
        assertEquals(Arrays.asList("Park_Ad_Show", "Park_Ad_Click"), events());
    }

    @Test
    public void nativeAdWithoutTextsShowsThePlaceholders() throws InterruptedException {
        // Fires the activity's load listener directly through its private field, bypassing the ad
        // network.
        INativeAdvanceLoadListener listener = ReflectionHelpers.getField(activity, "mINativeAdvanceListener");
        // A null list, an empty list and an ad whose isAdValid is false each leave the container
        // empty.
        listener.onAdSuccess(null);
        listener.onAdSuccess(Collections.emptyList());
        listener.onAdSuccess(Collections.singletonList(ad(false)));
        settle();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildCount());

        // A valid ad whose texts are null gets the activity's placeholder title, description and
        // button text.
        listener.onAdSuccess(Collections.singletonList(ad(true)));
        settle();
        assertEquals("测试测试测试", text(R.id.title_tv));
        assertEquals("测试测试测试", text(R.id.desc_tv));
        assertEquals("点击查看", text(R.id.click_bn));
    }

    /** An ad that gives no texts and no pictures. */
    private static INativeAdvanceData ad(boolean valid) {
        // The dynamic proxy answers isAdValid with the given flag and every other method with
        // null.
        return (INativeAdvanceData) Proxy.newProxyInstance(INativeAdvanceData.class.getClassLoader(),
                new Class<?>[] {INativeAdvanceData.class}, (proxy, method, args) -> method.getName().equals("isAdValid") ? valid : null);
    }

    @Test
    public void closeReturnAndBackPutTheGameOnTop() throws InterruptedException {
        // Three ways to leave the ad: the close icon, a pause followed by resume, and the back
        // key. Each one brings the game back on top, empties the container and keeps the activity
        // open.
        Runnable[] leaves = {
                () -> activity.findViewById(R.id.close_iv).performClick(),
                () -> controller.pause().resume(),
                activity::onBackPressed};
        for (Runnable leave : leaves) {
            showAd();
            leave.run();
            assertEquals(R.id.unityViewLayout, top());
            assertEquals(0, ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildCount());
            assertFalse(activity.isFinishing());
        }
        // With no ad showing, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void testMyNativeAdSizesTheViewsFromTheDesign() throws InterruptedException {
        showAd();
        activity.testMyNativeAd();
        settle();
        // design px -> dp, x 0.75, then AQuery's dp -> px (density 2)
        assertSize(1136, 546, R.id.rl_plane);
        assertSize(480, 240, R.id.iv_plane_icon);
        assertSize(112, 46, R.id.btn_plane_install);
        assertSize(108, 108, R.id.iv_ad_close);
        assertSize(58, 30, R.id.iv_icon_Guanggao);
    }

    private void assertSize(int width, int height, int id) {
        // Compares width and height together, so a failure shows both.
        View view = activity.findViewById(id);
        assertEquals(width + "x" + height, view.getLayoutParams().width + "x" + view.getLayoutParams().height);
    }
}
