/*
 * Hosts a Unity game activity and bridges it to an ad SDK, an analytics agent, asset audio and
 * system screens for mail, the app store and settings. On creation it checks the phone-state and
 * storage permissions and builds a reward video ad; the public methods load and show that ad,
 * alternate between plain and video interstitials, log events, play voice clips and open other
 * screens. Reward ad callbacks report load, failure and reward results to the Unity object
 * WatchVideoContinue through UnitySendMessage. State shared across calls: the reward tips and
 * voice file chosen on load, the interstitial alternation flag and the single MediaPlayer.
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
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends UnityPlayerActivity implements IRewardVideoAdListener {

    private static final String TAG = "MainActivity";

    /**
     * Lets onRequestPermissionsResult act only on the request made by checkAndRequestPermissions.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 100;

    MediaPlayer player;
    DisplayMetrics displayMetrics;
    AssetManager am;
    private RewardVideoAd mRewardVideoAd;
    private InterstitialAd mInterstitialAd;
    private InterstitialVideoAd mInterstitialVideoAd;
    private String packageName;

    private boolean mHasPhonePMS = false;
    private boolean mHasStoragePMS = false;
    /**
     * Filled only by checkAndRequestPermissions and never cleared.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<>();
  
    private static final String REWARD_TOAST_TEXT = "完成任务、恭喜成功获取一次免费复活机会";
    private static final String REWARD_SCENE_PLAY_COMPLETE_TIPS = "视频播放完成可以获取一次免费复活机会";//激励场景激励类型1
    private static final String REWARD_SCENE_INSTALL_COMPLETE_TIPS = "应用安装完成可以获取一次免费复活机会";//激励场景激励类型2
    private static final String REWARD_SCENE_LAUNCH_APP_TIPS = "应用安装完成点击打开可以获取一次免费复活机会";//激励场景激励类型3
    private String mVoiceFileName;
    private String mRewardTips;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestPermissions returns at once, so the reward ad is created whatever the user later
        // answers.
        checkAndRequestPermissions();
        initVideo();
    }


    private void checkAndRequestPermissions() {
        int phoneState = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (PackageManager.PERMISSION_GRANTED != phoneState) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        int writeExternalStorage = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (PackageManager.PERMISSION_GRANTED != writeExternalStorage) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // With both permissions already granted, no dialog is shown and the settings redirect in
        // onRequestPermissionsResult is never reached.
        if (this.mNeedRequestPMSList.size() != 0) {
            String[] reqPMSArray = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(reqPMSArray);
        //进行权限请求
            ActivityCompat.requestPermissions(this, reqPMSArray, REQUEST_PERMISSIONS_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            // Rechecks both permissions instead of reading grantResults; if either one is denied,
            // the app's settings page opens and this activity finishes.
            if (!hasNecessaryPMSGranted()) {
                // 指引用户开通权限
                Intent settingsIntent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                settingsIntent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(settingsIntent);
                finish();
            }
        }
    }

    //判断权限是否允许（获得 手机状态和SDcard写入 权限）
    private boolean hasNecessaryPMSGranted() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // mRewardVideoAd is created in onCreate, so it is non-null by the time the activity is
        // destroyed.
        destroyVideo();
        // The ads are released before the superclass teardown.
        if(mInterstitialAd != null){
            mInterstitialAd.destroyAd();
        }
        if(mInterstitialVideoAd != null){
            mInterstitialVideoAd.destroyAd();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // 插屏与视频插屏交替加载
    boolean isVideoInterstitial = false;

    /**
     * Starts a load only; the ad is shown later from the listener's onAdReady. The flag flips only
     * in the listeners. Example: the flag starts false, so the first call loads a plain
     * interstitial; once it is ready and shown, the flag becomes true and the next call loads a
     * video interstitial. Two calls before any callback load the same type twice.
     */
    public void ShowMyNativeAd() {
        if (isVideoInterstitial) {
            if (mInterstitialVideoAd != null) {
                // Destroys the previous instance of the same type before the field is replaced.
                mInterstitialVideoAd.destroyAd();
            }
            mInterstitialVideoAd = new InterstitialVideoAd(this, "YOUR_INTERSTITIAL_VIDEO_POS_ID", interVideoAdListener);
            mInterstitialVideoAd.loadAd();
        } else {
            if (mInterstitialAd != null) {
                mInterstitialAd.destroyAd();
            }
            mInterstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_POS_ID");
            mInterstitialAd.setAdListener(interAdListener);
            mInterstitialAd.loadAd();
        }
    }

    public void LoadMyNativeAd() {

    }

    public void UmengEvent(String eventID){
        Log.v(TAG, "UmengEvent:" + eventID);
        MobclickAgent.onEvent(this, eventID);
    }

    /**
     * Sends the page name through onEvent, so it is recorded like any UmengEvent ID.
     */
    public void PageBegin(String unityPageName){
        Log.v(TAG, "PageBegin:" + unityPageName);
        MobclickAgent.onEvent(this, unityPageName);
    }

    public void HideAllAds(){

    }

    private void initVideo()
    {
        // Created once; InitVideoAds must run before ShowVideoAD can find it ready.
        mRewardVideoAd = new RewardVideoAd(this, "", this);
    }

    public void InitVideoAds()
    {
        // Builds fetch parameters with a timeout of 3000 and starts the load; the result arrives
        // in onAdSuccess or onAdFailed.
        RewardVideoAdParams rewardVideoAdParams = new RewardVideoAdParams.Builder().setFetchTimeout(3000).build();
        mRewardVideoAd.loadAd(rewardVideoAdParams);
    }

    public void ShowVideoAD(){
        // When no ad is loaded yet, the call does nothing and Unity gets no message.
        if(mRewardVideoAd.isReady()){
            mRewardVideoAd.showAd();
        }
    }

    private void destroyVideo(){
        mRewardVideoAd.destroyAd(); // 销毁实例
    }

    @Override
    public void onAdClick(long downloadId) {
        Log.w(TAG, "onAdClick");
    }

    @Override
    public void onAdFailed(String msg) {
        Log.w(TAG,"onAdFailed：" + msg);
    }

    @Override
    public void onAdSuccess() {
        Log.w(TAG, "onAdSuccess");
        // Unity is told about the load before the reward scene is decoded.
        UnityPlayer.UnitySendMessage("WatchVideoContinue","LoadSuccessBasketBall","");
        // Picks the tips and voice clip that BeforeReward uses. Example: scene 2 sets the install
        // tips and "2_install.mp3". Any other value keeps the previous pair, which is null until a
        // scene from 1 to 3 has been seen.
        switch(mRewardVideoAd.getRewardScene()) {
            case 1:
                mRewardTips = REWARD_SCENE_PLAY_COMPLETE_TIPS;
                mVoiceFileName = "1_watch.mp3";//观看视频
                break;
            case 2:
                mRewardTips = REWARD_SCENE_INSTALL_COMPLETE_TIPS;
                mVoiceFileName = "2_install.mp3";//应用安装
                break;
            case 3:
                mRewardTips = REWARD_SCENE_LAUNCH_APP_TIPS;
                mVoiceFileName = "3_installopen.mp3";//应用激活后
                break;
            default:
                break;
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
        // Closing the video only shows a toast; no message goes to Unity.
        Toast.makeText(this, "视频取消，请继续小游戏", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onVideoPlayComplete() {
        Log.w(TAG, "onVideoPlayComplete");
    }

    @Override
    public void onVideoPlayError(String msg) {
        Log.w(TAG, "onVideoPlayError" + msg);
        // Playback errors and load failures (onAdFailed with a code) reach Unity as separate
        // methods, FailVideoBasketBall and LoadFailBasketBall.
        UnityPlayer.UnitySendMessage("WatchVideoContinue","FailVideoBasketBall","");
    }

    @Override
    public void onVideoPlayStart() {
        Log.w(TAG, "onVideoPlayStart");
    }

    @Override
    public void onReward(Object... objects) {
        Toast.makeText(this, "恭喜您获得一次机会，3秒后继续比赛", Toast.LENGTH_LONG).show();
        // Tells Unity the reward was earned.
        UnityPlayer.UnitySendMessage("WatchVideoContinue","AfterVideoBasketBall","");
    }

    @Override
    public void onAdFailed(int code, String msg) {
        UnityPlayer.UnitySendMessage("WatchVideoContinue","LoadFailBasketBall","");
    }

    public void ExitGame(){
        Log.v(TAG, "ExitGame()" );
        // Ends the process at once, so onDestroy and its ad cleanup do not run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void BeforeReward(){
        // Uses the pair stored by the latest onAdSuccess. If PlayMusic throws, the exception is
        // caught and logged, and the toast still appears.
        PlayMusic(this, mVoiceFileName);
        Toast.makeText(this, mRewardTips, Toast.LENGTH_LONG).show();
    }

    public void SendEmail(){
        Intent data = new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:feedback@mail.example"));
        data.putExtra(Intent.EXTRA_SUBJECT, "标题");
        data.putExtra(Intent.EXTRA_TEXT, "内容");
        // Checks for a mail app first, where the store methods below catch
        // ActivityNotFoundException instead.
        if (data.resolveActivity(getPackageManager()) != null) {
            startActivity(data);
        } else {
            Toast.makeText(this, "您的手机没有邮箱应用!", Toast.LENGTH_SHORT).show();
        }
    }

    public void RateUs(String pkg){
        Uri uri = Uri.parse("market://details?id="+pkg);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Opens the store page in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "您的手机没有应用市场!", Toast.LENGTH_SHORT).show();
        }
    }

    public void RateMe(){
        // Same flow as RateUs, with the package name taken from AppUtils.
        Uri uri = Uri.parse("market://details?id="+AppUtils.getPackageName(this));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "您的手机没有应用市场!", Toast.LENGTH_SHORT).show();
        }

    }

    public void GoToProtocol(){
        Intent intent = new Intent(this, ProtocolActivity.class);
        startActivity(intent);
    }

    public void ShowAlert(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();

    }

    public void PlayMusic(MainActivity context, String fileName) {
        try {
            if (am == null) {
                // The asset manager is fetched once and kept for later calls.
                am = getAssets();
            }
            // Each call releases the previous player before it creates a new one, so StopMusic
            // reaches the one that plays.
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            AssetFileDescriptor assetFileDescriptor = am.openFd(fileName);
            player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            // The descriptor may be closed once setDataSource returns, because the player holds
            // its own reference to the data.
            assetFileDescriptor.close();
            player.setVolume(1.0f, 1.0f);
            player.setLooping(false);
            // prepare blocks until the clip is ready, so start can follow at once.
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e(TAG, "PlayMusic " + fileName, e);
        }
    }

    public void StopMusic(View view) {
        if (player != null) {
            // Only stops playback; the player is released on the next PlayMusic call.
            player.stop();
        }
    }

    /**
     * Drives the alternation used by ShowMyNativeAd: it shows the ad when it is ready and flips
     * the type either after showing or after a failure reported with only a message. Example: a
     * plain interstitial that fails this way sets the flag to true, so the next call tries the
     * video type.
     */
    IInterstitialAdListener interAdListener = new IInterstitialAdListener() {
        @Override
        public void onAdShow() {
            Log.d(TAG, "插屏 onAdShow");
        }

        @Override
        public void onAdFailed(String msg) {
            Log.d(TAG, "插屏 onAdFailed" + msg);
            isVideoInterstitial = !isVideoInterstitial;
        }

        @Override
        public void onAdFailed(int code, String msg) {
            Log.d(TAG, "插屏 onAdFailed" + msg);
        }

        @Override
        public void onAdReady() {
            Log.d(TAG, "插屏 onAdReady");
            if (mInterstitialAd != null) {
                mInterstitialAd.showAd();
                // The flip happens only when the instance is present and has been shown.
                isVideoInterstitial = !isVideoInterstitial;
            }
        }

        @Override
        public void onAdClose() {

        }

        @Override
        public void onAdClick() {

        }
    };

    /**
     * Mirrors interAdListener for video interstitials: it shows the ad when it is ready, and a
     * show or a message-only failure switches the next load back to the plain type.
     */
    IInterstitialVideoAdListener interVideoAdListener = new IInterstitialVideoAdListener() {
        @Override
        public void onAdShow() {
            Log.d(TAG, "视频插屏 onAdShow");
        }

        @Override
        public void onAdFailed(String msg) {
            Log.d(TAG, "视频插屏 onAdFailed" + msg);
            isVideoInterstitial = !isVideoInterstitial;
        }

        @Override
        public void onAdFailed(int code, String msg) {
            Log.d(TAG, "视频插屏 onAdFailed" + msg);
        }

        @Override
        public void onAdClick() {
            Log.d(TAG, "视频插屏 onAdClick");
        }

        @Override
        public void onVideoPlayComplete() {
            Log.d(TAG, "视频插屏 onVideoPlayComplete");
        }

        @Override
        public void onAdReady() {
            Log.d(TAG, "视频插屏 onAdReady");
            if (mInterstitialVideoAd != null) {
                mInterstitialVideoAd.showAd();
                isVideoInterstitial = !isVideoInterstitial;
            }
        }

        @Override
        public void onAdClose() {

        }
    };

}
