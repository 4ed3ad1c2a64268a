/*
 * Wraps the media SDK engine behind a single manager obtained from getInstance. init creates the
 * engine once. Each SDK-facing method checks the static engine field and only logs when it is
 * null, so calls made before init or after releaseSDK have no effect on the SDK. The manager also
 * keeps a login flag, the remote user code and the last camera and microphone settings;
 * switchCamera sends the camera setting to the engine together with the microphone setting.
 * releaseSDK drops the engine and clears the flag and remote user, so init must run again before
 * any further use.
 */
package com.example.video.video_call_vendor;

import android.content.Context;
import android.util.Log;

import com.example.video.utils.LogUtil;
import com.garreza.mediasdk.VComMediaSDK;
import com.garreza.mediasdk.VComSDKEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Class VCOMSDKManager
 * @Description 视频通信sdk管理
 */
public class VCOMSDKManager {
    private static final String TAG = "VCOMManager";
    /**
     * Default server address. IntentVideo falls back to it when a bean has no connection address.
     */
    public static final String IP_ADDRESS = "203.0.113.10:8030";
    /**
     * Null before init and after releaseSDK. Every SDK-facing method and IntentVideo's init check
     * depend on this.
     */
    private static VComMediaSDK mSDKEngine;
    /**
     * Filled from conference user events and cleared by releaseSDK, so it can be null whenever no
     * user has been recorded.
     */
    public String remoteUser = null;
    /**
     * Volatile, so getLoginStatus sees a value written from another thread without taking a lock.
     */
    private static volatile boolean isLogined = false;

    /**
     * Kept so that switchCamera can send the new camera together with the last microphone state.
     * The defaults are the front camera and an open mic.
     */
    private @CAMERA int mCameraPosition = CAMERA_FORE;
    private @MICCONTROL int mMicStatus = MIC_OPEN;
    public  static final int CAMERA_FORE = 0;
    public  static final int CAMERA_BACK = 1;
    public static final int MIC_MUTE = 0;
    public static final int MIC_OPEN = 1;

    /**
     * Source-only annotations with no members. They label the camera and mic int parameters but do
     * not check their values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CAMERA{
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface MICCONTROL{
    }

    /**
     * Holder-class idiom: the JVM creates INSTANCE once, the first time getInstance touches the
     * holder class.
     */
    private static final class VCManagerHolder{
        private static final VCOMSDKManager INSTANCE = new VCOMSDKManager();
    }

    public static VCOMSDKManager getInstance(){
        return VCManagerHolder.INSTANCE;
    }

    /**
     * @Method init
     * @Description：初始化sdk
     * @param context
     * @return void
     */
    public void init(Context context){
        // A second call keeps the existing engine. The SDK is given the application context of
        // whatever context is passed in.
        if (mSDKEngine == null){
            VComMediaSDK.GetInstance().VCOM_Initialize(0, "", context.getApplicationContext());
            mSDKEngine = VComMediaSDK.GetInstance();
        }
        LogUtil.e(TAG,"初始化VComMediaSDK");
    }

    /**
     * @Method setUserConfig
     * @Description：设置用户参数
     * @param userName
     * @param userId
     * @param appID
     * @param token
     * @param lpReserved
     * @return void
     */
    public void setUserConfig(String userName,String userId,String appID,String token, String lpReserved){
        if (mSDKEngine != null) {
            // The token is masked in the log; the other values are logged as given.
            LogUtil.e(TAG,"设置用户参数 userName:"+userName+",userId:"+userId+",appId:"+appID+",token:***"+",extra:"+lpReserved);
            mSDKEngine.VCOM_SetUserConfig(userName, userId, appID, token, lpReserved);
        }else {
            LogUtil.e(TAG,"sdkEngine is null");
        }
    }

    /**
     * @Method login
     * @Description：登录sdk
     * @param account
     * @param ipUrl
     * @param appID
     * @param TIMEOUT
     * @param lpReserved
     * @return int
     */
    public int login(String account,String ipUrl, String appID,int TIMEOUT, String lpReserved){
        // 1000 is returned only when there is no engine. Otherwise the method returns whatever
        // VCOM_Login returns.
        int nRet = 1000;
        Log.d(TAG,"ipUrl:"+ipUrl+",TIMEOUT:"+TIMEOUT+"extra:"+lpReserved);
        if (mSDKEngine != null){
            String appIdStr = "";
            // A null app id is passed to the SDK as an empty string.
            if (appID != null) appIdStr = appID;
            LogUtil.e(TAG,"登录SDK ipUrl:"+ipUrl+",timeOut:"+TIMEOUT+",extra:"+lpReserved);
            // The account is used as both user name and user id, with an empty token and empty
            // extra data.
            mSDKEngine.VCOM_SetUserConfig(account, account, appIdStr, "", "");
            nRet = mSDKEngine.VCOM_Login(ipUrl, TIMEOUT, lpReserved);
            isLogined = true;
            LogUtil.e(TAG,"登录SDK result:"+nRet);
        }else {
            LogUtil.e(TAG,"sdkEngine is null");
        }
        return nRet;
    }

    /**
     * @Method logOut
     * @Description：登出sdk
     * @param
     * @return void
     */
    public void logOut(){
        if (mSDKEngine != null){
            LogUtil.e(TAG,"登出sdk");
            mSDKEngine.VCOM_Logout(); // 退出登录
            // The flag is cleared only when an engine exists. With no engine, the previous login
            // state is left as it was.
            setLoginStatus(false);
        }else {
            LogUtil.e(TAG,"sdkEngine is null");
        }
    }

    /**
     * @Method joinConference
     * @Description：加入房间
     * @param roomId
     * @param password
     * @param extra
     * @return void
     */
    public void joinConference(String roomId,String password,String extra){
        if (mSDKEngine != null){
            LogUtil.e(TAG,"加入房间 roomId:"+roomId+",password:***"+",extra:"+extra);
            mSDKEngine.VCOM_JoinConference(roomId, password, extra);
        }else {
            LogUtil.e(TAG,"sdkEngine is null");
        }
    }

    /**
     * @Method leaveConference
     * @Description：离开房间
     * @param
     * @return void
     */
    public void leaveConference(){
        if (mSDKEngine != null){
            LogUtil.e(TAG,"离开房间");
            mSDKEngine.VCOM_LeaveConference();
        }else {
            LogUtil.e(TAG,"sdkEngine is null");
        }
    }

    /**
     * @Method switchCamera
     * @Description：切换摄像头 0-前置 1-后置
     * @param cameraPosition
     * @return void
     */
    public void switchCamera(@CAMERA int cameraPosition){
        if (mSDKEngine != null){
            LogUtil.e(TAG,"切换摄像头");
            mCameraPosition = cameraPosition;
            // The engine receives the camera index together with the current microphone state; per
            // the javadoc, 0 is the front camera and 1 the back one.
            mSDKEngine.VCOM_SetCaptureDevice(mCameraPosition,mMicStatus);
        }else {
            LogUtil.e(TAG,"sdkEngine is null");
        }
    }

    /**
     * @Method muteMic
     * @Description：禁启用麦克风 mICControl：1-打开麦克风 0-关闭麦克风
     * @param mICControl
     * @return void
     */
    public void muteMic(@MICCONTROL int mICControl){
        if (mSDKEngine != null){
            LogUtil.e(TAG,"禁启用麦克风");
            mMicStatus = mICControl;
            // The first two arguments are fixed here. The overload below lets the caller choose
            // the second one.
            mSDKEngine.VCOM_OpenLocalMediaStream(0 , 1, mMicStatus,"");
        }else {
            LogUtil.e(TAG,"sdkEngine is null");
        }
    }

    /**
     * 按指定的流类型禁启用麦克风
     */
    public void muteMic(int msgType,@MICCONTROL int mICControl){
        if (mSDKEngine != null){
            LogUtil.e(TAG,"禁启用麦克风");
            mMicStatus = mICControl;
            mSDKEngine.VCOM_OpenLocalMediaStream(0 , msgType, mMicStatus,"");
        }else {
            LogUtil.e(TAG,"sdkEngine is null");
        }
    }

    /**
     * @Method setEventCallback
     * @Description：设置回调事件
     * @param sdkEvent
     * @return void
     */
    public void setEventCallback(VComSDKEvent sdkEvent){
        LogUtil.e(TAG,"设置回调事件 sdkEngine:"+mSDKEngine);
        if (mSDKEngine != null){
            mSDKEngine.SetSDKEvent(sdkEvent);
        }else {
            LogUtil.e(TAG,"sdkEngine is null");
        }
    }

    /**
     * @Method removeEventCallback
     * @Description：移除回调事件
     * @param sdkEvent
     * @return void
     */
    public void removeEventCallback(VComSDKEvent sdkEvent){
        LogUtil.e(TAG,"设置回调事件 sdkEngine:"+mSDKEngine);
        if (mSDKEngine != null){
            mSDKEngine.RemoveSDKEvent(sdkEvent);
        }else {
            LogUtil.e(TAG,"sdkEngine is null");
        }
    }

    /**
     * @Method releaseSDK
     * @Description：释放sdk
     * @param
     * @return void
     */
    public void releaseSDK(){
        LogUtil.e(TAG,"释放sdk");
        if (mSDKEngine != null){
            mSDKEngine.VCOM_Release(); // 释放SDK
            // Reset so that init can create a new engine. Until then, every wrapper call only
            // logs.
            mSDKEngine = null;
        }else {
            LogUtil.e(TAG,"sdkEngine is null");
        }
        // Cleared even when no engine existed, so the manager always reports being logged out
        // after a release.
        isLogined = false;
        // 清空本地保存的远端账号
        remoteUser = null;
    }

    /**
     * Writes the static flag while holding the class lock. Note that login sets the same flag
     * directly, without this lock.
     */
    public void setLoginStatus(boolean isLogined){
      synchronized(VCOMSDKManager.class){
          VCOMSDKManager.isLogined = isLogined;
      }
    }

    public boolean getLoginStatus(){
        return isLogined;
    }

    public String getRemoteUser() {
        return remoteUser;
    }

    public VComMediaSDK getSdkEngine() {
        return mSDKEngine;
    }

    public void setRemoteUser(String remoteUser) {
        this.remoteUser = remoteUser;
    }
}
