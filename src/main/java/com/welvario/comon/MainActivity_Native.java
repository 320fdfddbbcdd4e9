/*
 * Runs a Unity game inside an Android activity, lays a native feed ad over the game view and
 * drives a reward video ad whose results are reported back to Unity through UnitySendMessage.
 * onCreate requests the phone and storage permissions, builds the reward video ad, then InitNative
 * sets the layout, moves the Unity view into its container and creates the native ad.
 * ShowMyNativeAd starts a load, the load listener keeps the first returned item, and
 * DisplayNativeAds inflates and binds an ad view before SetWhichShow reorders the two containers
 * under rlRoot so the ad sits on top. The close button, the back key or a return to the activity
 * swap the game back on top and clear mINativeAdData. For the video, InitVideoAds loads,
 * onAdSuccess picks a tip text and voice file by reward scene, ShowVideoAD plays when ready, and
 * BeforeReward plays the voice and shows the tip. Other public methods record analytics events,
 * open email or a market page, or show a toast.
 */
package com.welvario.comon;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.androidquery.AQuery;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity_Native extends UnityPlayerActivity implements IRewardVideoAdListener
{
    private static final String TAG = "InterstitialActivity";
    /**
     * Tip texts for reward scenes 1, 3 and 2, chosen in onAdSuccess and shown as a toast by
     * BeforeReward.
     */
    private static final String REWARD_SCENE_INSTALL_COMPLETE_TIPS = "应用安装完成可以获取一次免费复活机会";
    private static final String REWARD_SCENE_LAUNCH_APP_TIPS = "应用安装完成点击打开可以获取一次免费复活机会";
    private static final String REWARD_SCENE_PLAY_COMPLETE_TIPS = "视频播放完成可以获取一次免费复活机会";
    private static final String REWARD_TOAST_TEXT = "完成任务、恭喜成功获取一次免费复活机会";
    /**
     * Factor applied in testMyNativeAd to every size: the px2dip result is multiplied by 0.75 and
     * cast to int, so a result of 400 becomes 300 and 213 becomes 159.
     */
    private final float nativeAdScale = 0.75f;
    /**
     * Holds the Unity player view; it and flNativeContainer are the two children of rlRoot, and
     * their order there decides which one is drawn on top.
     */
    private FrameLayout flUnityContainer;
    private NativeAdvanceAd mNativeAdvanceAd;
    private RewardVideoAd mRewardVideoAd;
    private RelativeLayout alTop;
    private int idAlTop;
    /**
     * Kept as a field so the same listener is handed to NativeAdvanceAd when it is built in
     * InitNative.
     */
    private INativeAdvanceLoadListener mINativeAdvanceListener;
    /**
     * The native ad currently in use. Non-null together with children in flNativeContainer means
     * an ad is on screen; it is set to null on every dismissal so onResume and onBackPressed act
     * only once.
     */
    private INativeAdvanceData mINativeAdData;
    private String packageName;
    private FrameLayout flNativeContainer;
    private RelativeLayout rlRoot;
    /**
     * Both are rebuilt on each DisplayNativeAds; testMyNativeAd reads them as left by the last
     * display.
     */
    View popView;
    AQuery mAQuery ;
    // 奖励提示文字
    private String mRewardTips;
    //奖励说明语音文件名
    private String mVoiceFileName;
    /**
     * One player at a time; PlayMusic releases it and builds a new one, and StopMusic stops it.
     */
    MediaPlayer player;
    //读取声音文件
    AssetManager am;
    //屏幕像素信息
    DisplayMetrics displayMetrics;
    private String MyNativeAdId;

    /**
     * Names which container SetWhichShow puts on top and gives focus.
     */
    private enum WhichFocus{
        Unity,
        NativeAds
    }

    //权限申请的Code
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    private boolean mHasPhonePMS = false;
    private boolean mHasStoragePMS = false;
    /**
     * Collects the permissions still missing; checkAndRequestPermissions appends without clearing,
     * and onCreate calls it once.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //调用权限的申请
        checkAndRequestPermissions();
        // The permission request does not wait for an answer, so setup continues and the result
        // arrives later in onRequestPermissionsResult. InitNative has to run here because onResume
        // reads flNativeContainer, which only InitNative assigns.
        initVideo();
        InitNative();
    }

    /**
     *  权限的申请
     */
    private void checkAndRequestPermissions() {
        // Each permission is checked separately and only the ones not yet granted are requested;
        // when both are granted no dialog appears and no result callback follows.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // The list is copied into an array of its exact size because requestPermissions takes a
        // String array.
        if (mNeedRequestPMSList.size() != 0) {
            String[] reqPMSArray = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(reqPMSArray);
            ActivityCompat.requestPermissions(MainActivity_Native.this, reqPMSArray, REQUEST_PERMISSIONS_CODE);
        }
    }

    /**
     * 申请权限回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            // The current permission state is checked again instead of grantResults, so a
            // permission granted earlier also counts. If either is still missing, the app's own
            // settings page is opened and this activity finishes.
            if (!hasNecessaryPMSGranted()) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                finish();
            }
        }
    }


    private boolean hasNecessaryPMSGranted() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.i(TAG,"flNativeContainer.getChildCount()"+flNativeContainer.getChildCount());
        // Coming back to the activity, for example after an ad click opened another screen,
        // dismisses a showing native ad and puts the game back on top.
        if ((mINativeAdData != null) && (flNativeContainer.getChildCount() > 0))
        {
            SetWhichShow(WhichFocus.Unity);
            mINativeAdData = null;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");

    }

    @Override
    public void onBackPressed() {
        // Dismisses a showing native ad the same way onResume does. Only without one does back
        // leave the activity.
        if ((mINativeAdData != null) && (flNativeContainer.getChildCount() > 0))
        {
            SetWhichShow(WhichFocus.Unity);
            mINativeAdData = null;
            return;
        }
        super.onBackPressed();

    }

    //width: 1516, height: 729
    public void testMyNativeAd()
    {
        // The fixed 1516 by 729 pixel size is converted once and later used, times the scale, for
        // the rl_plane view.
        int size_width = DisplayUtil.px2dip(this,1516);
        int size_height = DisplayUtil.px2dip(this,729);
        // The new thread only posts to the UI thread, so every view change below runs on the main
        // thread.
        new Thread() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each view is sized from a fixed pixel size passed through px2dip and
                        // nativeAdScale; for the icon this is 640 by 320 pixels.
                        mAQuery.id(R.id.iv_plane_icon).
                                width((int)(DisplayUtil.px2dip(MainActivity_Native.this,640) * nativeAdScale)).
                                height((int)(DisplayUtil.px2dip(MainActivity_Native.this,320) * nativeAdScale)).
                                image("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1595570571686&di=e0f7dbef13e38114e590e1e97a9e2588&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D1484500186%2C1503043093%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853", false, true);
                        mAQuery.id(R.id.btn_plane_install).
                                width((int)(DisplayUtil.px2dip(MainActivity_Native.this,149) * nativeAdScale));
                        mAQuery.id(R.id.btn_plane_install).
                                height((int)(DisplayUtil.px2dip(MainActivity_Native.this,62) * nativeAdScale));
                        // The plane layout uses the sizes converted before the thread started, so
                        // size_width and size_height are read inside the runnable.
                        mAQuery.id(R.id.rl_plane).
                                width((int)(size_width * nativeAdScale));
                        mAQuery.id(R.id.rl_plane).
                                height((int)(size_height * nativeAdScale));
                        mAQuery.id(R.id.iv_ad_close).
                                width((int)(DisplayUtil.px2dip(MainActivity_Native.this,145) * nativeAdScale)).
                                height((int)(DisplayUtil.px2dip(MainActivity_Native.this,143) * nativeAdScale)).
                                clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        mAQuery.id(R.id.iv_icon_Guanggao).
                                width((int)(DisplayUtil.px2dip(MainActivity_Native.this,78) * nativeAdScale));
                        mAQuery.id(R.id.iv_icon_Guanggao).
                                height((int)(DisplayUtil.px2dip(MainActivity_Native.this,42) * nativeAdScale));
                        List<View> repeatView = new ArrayList<>();
                        repeatView.add(popView.findViewById(R.id.btn_plane_install));
                        repeatView.add(popView.findViewById(R.id.iv_plane_icon));
                    }
                });

            }}.start();
    }

    public void InitNative(){
        // ImageLoader must be initialised before showImage calls getInstance().displayImage, so it
        // is done first here.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        packageName = AppUtils.getPackageName(this );
        // The layout and ids are looked up by name at runtime with getIdentifier and the package
        // name from AppUtils.
        setContentView( getResources().getIdentifier( "activity_main3", "layout", packageName ) );
        rlRoot = findViewById(getResources().getIdentifier( "root", "id", packageName ));
        flNativeContainer = findViewById(getResources().getIdentifier( "native_ad_container", "id", packageName ));
        flUnityContainer = findViewById(getResources().getIdentifier( "unityViewLayout", "id", packageName ));

        // The Unity view is moved into its container so SetWhichShow can reorder it; requesting
        // focus lets the game take key input first.
        flUnityContainer.addView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        mINativeAdvanceListener = new INativeAdvanceLoadListener() {
            /**
             * 返回信息流广告数据
             * @param iNativeAdvanceDatas
             */
            @Override
            public void onAdSuccess(List<INativeAdvanceData> iNativeAdvanceDatas) {

                // A null or empty list is ignored and only the first item is shown, even when
                // several are returned.
                if (iNativeAdvanceDatas != null) {
                    if (iNativeAdvanceDatas.size() > 0) { // 注意数组长度
                        mINativeAdData = iNativeAdvanceDatas.get(0);
                        DisplayNativeAds();
                    }
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                Log.w(TAG, "onAdFailed:"+code + " msg:"+msg);
            }
        };
        // Building the ad does not load anything; loading starts in ShowMyNativeAd.
        mNativeAdvanceAd = new NativeAdvanceAd(this, "YOUR_NATIVE_AD_POS_ID",mINativeAdvanceListener);
    }


    public void ShowMyNativeAd()
    {
        Log.w(TAG, "ShowMyNativeAd");

        // mNativeAdvanceAd is assigned in InitNative, so before that a call only logs.
        if (mNativeAdvanceAd != null) {
            // 加载信息流广告
            mNativeAdvanceAd.loadAd();
        }
    }

    //这里显示到父视图flNativeContainer上
    public void DisplayNativeAds()
    {
        Log.w(TAG, "DisplayNativeAds");

        // Data that the SDK reports as invalid is not shown; mINativeAdData is left set, but with
        // no children in flNativeContainer onResume and onBackPressed ignore it.
        if (mINativeAdData != null && mINativeAdData.isAdValid()){

            // Inflation and addView must run on the UI thread, so the work is posted there
            // whatever thread calls this method.
            new Thread() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Log.w(TAG, "DisplayNativeAds 384行");

                                //填充视图文件，其中resource参数指定了设定的XML文件，root参数为根视图
                                //加载自己设定的XML文件，然后添加到父视图显示，这样就可以自己定制广告的主题和内容了
                                popView = LayoutInflater.from(MainActivity_Native.this).inflate(R.layout.native_advance2_airplane, null);
                                // AQuery is bound to popView, so each id() below looks the view up
                                // inside the ad layout.
                                mAQuery = new AQuery(MainActivity_Native.this, popView);
                                // 填充图片文件 图片较小 选用广告给的即可
                                if (mINativeAdData.getImgFiles() != null && mINativeAdData.getImgFiles().size() > 0) {
                                    INativeAdFile file = mINativeAdData.getImgFiles().get(0);

                                    showImage(file.getUrl(), popView.findViewById(R.id.img_iv));
                                }

                                if (mINativeAdData.getLogoFile() != null) {
                                    showImage(mINativeAdData.getLogoFile().getUrl(), popView.findViewById(R.id.logo_iv));
                                }

                                Log.w(TAG, "mINativeAdData.getTitle()"+mINativeAdData.getTitle());
                                Log.w(TAG, "mINativeAdData.getDesc()"+mINativeAdData.getDesc());
                                // Null title, description or button text fall back to fixed text
                                // so the views are never left with the previous ad's text.
                                mAQuery.id(R.id.title_tv).text(mINativeAdData.getTitle() != null ? mINativeAdData.getTitle() : "测试测试测试");
                                mAQuery.id(R.id.desc_tv).text(mINativeAdData.getDesc() != null ? mINativeAdData.getDesc() : "测试测试测试");
                                //自己关闭信息流的点击事件
                                mAQuery.id(R.id.close_iv).clicked(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //去掉信息流，显示游戏
                                        SetWhichShow(WhichFocus.Unity);
                                        // Clearing the data after the swap stops onResume and
                                        // onBackPressed from trying to dismiss the ad again.
                                        mINativeAdData = null;
                                    }
                                });
                                mAQuery.id(R.id.click_bn).text(mINativeAdData.getClickBnText() != null ? mINativeAdData.getClickBnText() : "点击查看");



                            // 绑定广告数据及交互控件
                            mINativeAdData.setInteractListener(new INativeAdvanceInteractListener() {
                                // Each callback only records a MobclickAgent event; exceptions
                                // from the analytics call are caught and logged so the ad SDK
                                // callback does not fail.
                                @Override
                                public void onClick() {
                                    try{
                                        MobclickAgent.onEvent(MainActivity_Native.this, "Park_Ad_Click");//友盟统计事件：信息流点击
                                    }catch (Exception e){
                                        Log.e(TAG, e.getMessage());
                                    }
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    try{
                                        MobclickAgent.onEvent(MainActivity_Native.this, "Park_Ad_Error");
                                    }catch (Exception e){
                                        Log.e(TAG, e.getMessage());
                                    }
                                }

                                @Override
                                public void onShow() {
                                    try{
                                        Log.i(TAG, "onShow");
                                        MobclickAgent.onEvent(MainActivity_Native.this, "Park_Ad_Show");//友盟统计事件：信息流显示
                                    }catch (Exception e){
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                            });
                            // The SDK container from the ad layout, plus the image and button as
                            // the views that report shows and clicks to the SDK through
                            // bindToView.
                            NativeAdvanceContainer container = popView.findViewById(R.id.native_ad_container);
                            List<View> list = new ArrayList<>();
                            list.add(popView.findViewById(R.id.img_iv));
                            list.add(popView.findViewById(R.id.click_bn));
                            // 绑定广告容器及需要响应展示点击的view
                            mINativeAdData.bindToView(MainActivity_Native.this,container,list);
                            //全屏弹出广告
                            SetWhichShow(WhichFocus.NativeAds);

                            // popView is added only after SetWhichShow has already placed
                            // flNativeContainer above the Unity container.
                            if (popView != null && flNativeContainer != null) {
                                //把该视图添加到屏幕上，这里可以使用addView的方法
                                flNativeContainer.addView(popView);
                            }
                        }
                    });
                }
            }.start();
        }
    }

    //切换信息流与游戏视图的显示
    private void SetWhichShow(WhichFocus focus)
    {
        // Both children are removed and added back; the child added last is drawn on top, so here
        // the ad container covers the Unity view.
        if(focus == WhichFocus.NativeAds){
            //# 清空原本布局，所有子控件全部移除
            rlRoot.removeAllViews();
            //# 将Ads视图置于顶层
            rlRoot.addView(flUnityContainer);
            rlRoot.addView(flNativeContainer);

            //# 设置顶层视图获得焦点，同时可点击
            flNativeContainer.requestFocus();
            // A clickable top container takes the touches on its empty areas, so they do not reach
            // the view below.
            flNativeContainer.setClickable(true);
            Log.i(TAG,"rlRoot多少个子物体："+rlRoot.getChildCount());
        }
        else if(focus == WhichFocus.Unity){
            //# 清空FLNativeAD页面
            flNativeContainer.removeAllViews();
            //# 清空最外部视图
            rlRoot.removeAllViews();
            //# 将Unity视图置于顶层
            rlRoot.addView(flNativeContainer);
            // For the game, the ad view is removed from flNativeContainer first, then that empty
            // container is added below the Unity container.
            rlRoot.addView(flUnityContainer);

            //# 设置Unity视图获得焦点，同时可点击
            flUnityContainer.requestFocus();
            flUnityContainer.setClickable(true);
        }
        else{
            //# 清空FLNativeAD页面
            flNativeContainer.removeAllViews();
            //# 清空最外部视图
            rlRoot.removeAllViews();
            //# 将Unity视图置于顶层
            rlRoot.addView(flNativeContainer);
            rlRoot.addView(flUnityContainer);

            // Reached only when focus is null, since the enum has two values; it behaves like the
            // Unity case.
            flUnityContainer.requestFocus();
            flUnityContainer.setClickable(true);
        }
    }

    //加载图片到信息流父视图上
    // 下载图片
    private void showImage(String url, ImageView imageView) {
        // The image is loaded asynchronously by ImageLoader, which InitNative configures.
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    public void UmengEvent(String eventString)
    {
        Log.v(TAG, "UmengEvent:" + eventString);
        // eventString is passed unchanged as the MobclickAgent event id.
        MobclickAgent.onEvent(this,eventString);
    }

    public void PageBegin(String unityPageName)
    {

        Log.v(TAG, "PageBegin:" + unityPageName);
        // The page name is recorded as an ordinary event id, the same way as UmengEvent.
        MobclickAgent.onEvent(this,unityPageName);
    }

    public void HideAllAds()
    {
    }

    public void LoadMyNativeAd()
    {
    }


    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Both ads are released before super.onDestroy.
        destroyVideo();
        if (mNativeAdvanceAd != null) {
            mNativeAdvanceAd.destroyAd();
        }
        super.onDestroy();
    }


    /*--- 视频部分 ---*/
    private void initVideo() {
        // This activity is the listener, so the IRewardVideoAdListener callbacks below arrive
        // here.
        mRewardVideoAd = new RewardVideoAd(this, "", this);
    }

    //激励视频广告加载，根据不同场景，使用相应的广告参数，设置到RewardVideoAdParams中。
    //mRewardVideoAd.loadAd：激励视频广告加载，注意：不展示。
    public void InitVideoAds()
    {
        // Loads without showing; the outcome arrives in onAdSuccess or onAdFailed.
        RewardVideoAdParams params = new RewardVideoAdParams.Builder()
                .setFetchTimeout(3000)
                .build();
        mRewardVideoAd.loadAd(params);
    }

    public void ShowVideoAD()
    {
        // When no video is ready nothing happens and Unity receives no message.
        if (mRewardVideoAd.isReady())
        {
            mRewardVideoAd.showAd();
        }
    }

    /**
     * 退出页面时释放资源
     */
    private void destroyVideo() {
        // Called from onDestroy; mRewardVideoAd is assigned in initVideo, which onCreate runs
        // first.
        mRewardVideoAd.destroyAd();
    }

    @Override
    public void onAdClick(long downloadId) {
        Log.w(TAG, "onAdClick");
    }

    @Override
    public void onAdFailed(String msg) {
        Log.w(TAG, "onAdFailed："+ msg);
    }

    @Override
    public void onAdSuccess() {
        Log.w(TAG, "onAdSuccess");
        // Unity's WatchVideoContinue object is told the load succeeded; the message argument is
        // empty.
        UnityPlayer.UnitySendMessage("WatchVideoContinue", "LoadSuccessBasketBall", "");


        // Scenes other than 1, 2 and 3 leave the tip and file name unchanged; for example scene 2
        // stores the install tip and the file name 2_install.mp3.
        switch (mRewardVideoAd.getRewardScene()) { //获取奖励场景
            //场景 1（鼓励播放）
            case 1: {
                //返回客户端提示
                mRewardTips = REWARD_SCENE_PLAY_COMPLETE_TIPS;
                mVoiceFileName = "1_watch.mp3";
                break;

            }


            //场景 2（鼓励安装）：
            case 2:
            {
                //返回客户端提示
                mRewardTips = REWARD_SCENE_INSTALL_COMPLETE_TIPS;
                mVoiceFileName = "2_install.mp3";
                break;
            }
            //场景 3（鼓励安装并打开）：
            case 3:
            {
                //返回客户端提示
                mRewardTips = REWARD_SCENE_LAUNCH_APP_TIPS;
                mVoiceFileName = "3_installopen.mp3";
                break;
            }

        }



    }

    @Override
    public void onLandingPageClose() {
        Log.w(TAG, "onLandingPageClose");
    }

    @Override
    public void onLandingPageOpen() {
        Log.w(TAG, "onLandingPageOpen");
    }

    @Override
    public void onVideoPlayClose(long duration) {
        Log.w(TAG, "onVideoPlayClose");
        // Closing the video early only shows a toast; Unity is not told.
        Toast.makeText(this, "视频取消，请继续小游戏", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onVideoPlayComplete() {
        Log.w(TAG, "onVideoPlayComplete");
    }

    @Override
    public void onVideoPlayError(String msg) {
        Log.w(TAG, "onVideoPlayError"+msg);
        // Play errors go to a different Unity method from load failures, so the game can tell them
        // apart.
        UnityPlayer.UnitySendMessage("WatchVideoContinue", "FailVideoBasketBall", "");
    }

    @Override
    public void onVideoPlayStart() {
        Log.w(TAG, "onVideoPlayStart");
    }

    @Override
    public void onReward(Object... objects) {
        // The reward arguments are not read; Unity is told to continue through
        // AfterVideoBasketBall.
        Toast.makeText(this, "恭喜您获得一次机会，3秒后继续比赛", Toast.LENGTH_LONG).show();
        UnityPlayer.UnitySendMessage("WatchVideoContinue", "AfterVideoBasketBall", "");

    }


    /**
     * 激励视频广告加载失败
     */
    @Override
    public void onAdFailed(int code, String msg) {
        // This overload sends the load-failure message to Unity, while the overload taking only a
        // String just logs.
        UnityPlayer.UnitySendMessage("WatchVideoContinue", "LoadFailBasketBall", "");
    }

    //播放奖励说明语音，给出提示Toast。
    public void BeforeReward(){
        // If no reward scene was set, the file name is null. PlayMusic then logs the failure, with
        // no sound.
        PlayMusic(this,mVoiceFileName);
        Toast.makeText(this,
                mRewardTips, Toast.LENGTH_LONG).show();
    }
    /*--- 视频部分 ---*/


    public void SendEmail(){
        // ACTION_SENDTO with a mailto URI limits the choice to email apps; resolveActivity is
        // checked first so a phone without one shows a toast instead of throwing.
        Intent data=new Intent( Intent.ACTION_SENDTO);
        data.setData(Uri. parse( "mailto:feedback@mail.example"));
        data.putExtra( Intent.EXTRA_SUBJECT, "标题" );
        data.putExtra( Intent.EXTRA_TEXT, "内容" );
        if (data.resolveActivity(getPackageManager()) != null) {
            startActivity( data );
        }
        else {
            Toast.makeText(this, "您的手机没有邮箱应用!", Toast.LENGTH_SHORT).show();
        }
    }
    public void RateUs(String pkg)
    {
        // Opens the store page for the given package through the market scheme; when no app
        // handles it, ActivityNotFoundException is caught and a toast is shown.
        Uri uri = Uri.parse("market://details?id=" + pkg);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "您的手机没有应用市场!", Toast.LENGTH_SHORT).show();
        }
    }
    public void RateMe()
    {
        // Same as RateUs but for this app's own package.
        Uri uri = Uri.parse("market://details?id=" + AppUtils.getPackageName(this));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "您的手机没有应用市场!", Toast.LENGTH_SHORT).show();
        }
    }
    public void ShowAlert(String text)
    {
        // Shows any text from the caller as a long toast.
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }


    /**
     * The file name is an asset path. Each call releases the previous player and builds a new one,
     * so StopMusic stops the one that plays.
     */
    public void PlayMusic(MainActivity_Native context,String musicFileName) {

        try {
            // The AssetManager is fetched once and then reused.
            if (am == null) {
                am = getAssets();
            }
            // The previous player is released before a new one is built, so only one player holds
            // audio resources.
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            // 设置所要加载的音频文件
            AssetFileDescriptor afd = am.openFd(musicFileName);
            // The asset is read from within the APK file, so its start offset and length pick out
            // its bytes; the descriptor is closed once the data source is set.
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.setVolume(1.0f, 1.0f);
            player.setLooping(false);// 不循环
            // prepare() blocks the calling thread until the asset is ready. Any failure, such as a
            // missing file, is logged.
            player.prepare();

            player.start();


        } catch (Exception e) {
            // Any failure, including a null or missing file name, is logged with the name and
            // playback is skipped.
            Log.e(TAG, "PlayMusic " + musicFileName, e);
        }
    }


    public void StopMusic(View view){
        // Stops only the player built by the last PlayMusic call; without one nothing happens.
        if (player != null){
            player.stop();
        }
    }

}
