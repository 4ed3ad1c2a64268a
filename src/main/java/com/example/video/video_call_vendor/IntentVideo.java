/*
 * Starts the video call screen (StVideoActivity) for a CallVideoBean and passes call results back
 * to a uni-app JS callback. For an incoming call, jumpVCOM launches the activity at once. For any
 * other call, it first shows a loading dialog and makes sure the SDK engine exists. It then logs
 * out and either logs in or joins the conference named by the bean's video id, and registers this
 * object as the SDK event listener. OnLoginSystem joins the saved room after a successful login,
 * and OnConferenceResult starts the stored intent for CALL_OUT once the room is entered. A failure
 * at either step dismisses the dialog and reports code 4 through setResultBean.
 */
package com.example.video.video_call_vendor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.video.R;
import com.example.video.bean.CallResultBean;
import com.example.video.bean.CallVideoBean;
import com.example.video.bean.VideoCallConstants;
import com.example.video.mvp.CommonDialog;
import com.example.video.utils.DialogUtils;
import com.example.video.utils.LogUtil;
import com.example.video.video_call_vendor.st.StVideoActivity;
import com.garreza.mediasdk.VComSDKEvent;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class IntentVideo implements VComSDKEvent {

    /**
     * Holds the most recently created instance. The two-argument getInstance always replaces it;
     * the one-argument form creates one only when none exists.
     */
    private static IntentVideo instance;
    /**
     * Request code for startActivityForResult, so the hosting Activity can match the result that
     * comes back from StVideoActivity.
     */
    public static final int REQUEST_VCOM_VIDEO = 1117;

    /**
     * JS callback that receives results from setResultBean. Once cleanCallback sets it to null,
     * results are only logged.
     */
    private UniJSCallback callback;
    private Context context;
    /**
     * Room id copied from the bean's video id in jumpVCOM. Later SDK callbacks use it to join the
     * room once login succeeds.
     */
    private String channelId = "";
    /**
     * Set only for calls other than CALL_IN. The failure callbacks report code 4 only while it is
     * non-null, and a successful conference entry sets it back to null.
     */
    private CommonDialog loadingDialog;
    /**
     * Call direction given to jumpVCOM. OnConferenceResult compares it with CALL_OUT to decide
     * whether to launch the call screen.
     */
    private int call;

    public IntentVideo(Context context){
        this.context = context;
    }

    public IntentVideo(Context context,UniJSCallback callback){
        this.context = context;
        this.callback = callback;
    }

    /**
     * Always builds a new instance and makes it the shared one, so the newest callback replaces
     * any earlier one.
     */
    public static IntentVideo getInstance(Context context,UniJSCallback callback){
        instance = new IntentVideo(context,callback);
        return instance;
    }


    /**
     * Returns the shared instance and creates one without a callback only if none exists. Once an
     * instance exists, the context passed in is ignored.
     */
    public static IntentVideo getInstance(Context context){

        if (instance == null) {
            //检查实例是否已经创建，未创建则创建
            instance = new IntentVideo(context);
        }
        return instance;
    }

    /**
     * 视频通话
     * @param videoBean
     */
    public void jumpVCOM(CallVideoBean videoBean,int call) {
        Log.e("ceshi","jumpVCOM--0");
       this.call = call;
       // Saved before any SDK call, because OnLoginSystem and OnConferenceResult later join this
       // room without access to the bean.
       channelId = videoBean.getModel().getVideo_id();
       Intent intent = new Intent(context, StVideoActivity.class);
        intent.putExtra("dis_width",videoBean.getModel().getDistinguishability_width());
        intent.putExtra("dis_height",videoBean.getModel().getDistinguishability_heiger());
        intent.putExtra("video_id",videoBean.getModel().getVideo_id());
        intent.putExtra("limit_time",videoBean.getModel().getLimit_time());//最大时长
        intent.putExtra("wait_time",videoBean.getModel().getWait_time());//等待最大时长
        intent.putExtra("video_imei",videoBean.getModel().getImei());
        intent.putExtra("user_account",videoBean.getModel().getUsername());
        intent.putExtra("password",videoBean.getModel().getPassword());
        intent.putExtra("device_account",videoBean.getModel().getDevice_username());
        intent.putExtra("call_type",call);
        intent.putExtra("call_type_sl",videoBean.getModel().getCallType());
        intent.putExtra("platform",videoBean.getModel().getPlatform());
        intent.putExtra("video_vendor",videoBean.getModel().getVideo_type());
        intent.putExtra("server_address",videoBean.getModel().getConnection_address());
        intent.putExtra("video_vcom_fps",videoBean.getModel().getFPS());//帧率
        intent.putExtra("video_vcom_birate",videoBean.getModel().getBitRate());//bit
        intent.putExtra("video_vcom_appkey",videoBean.getModel().getAppkey());
        // Always sends FUN_VIDEO as its ordinal int, so the receiving side has to compare against
        // ordinal values.
        intent.putExtra("monitoring_and_calling",DeviceFunction.FUN_VIDEO.ordinal());//功能区分
        intent.putExtra("CallVideoBean",videoBean);
        // Kept until OnConferenceResult reports the room entered; the outgoing path launches it
        // only at that point.
        vcomIntent = intent;
        if (call == VideoCallConstants.CALL_IN) {
            // 设备呼叫，直接启动视频呼叫界面
            ((Activity)context).startActivityForResult(intent, REQUEST_VCOM_VIDEO);
        } else {
            // The returned dialog marks a pending setup. The SDK callbacks dismiss it when the
            // step succeeds or fails.
            loadingDialog = DialogUtils.showProgressLoading(context, R.string.loading, true);
            // Creates the engine only when the manager has none, so an engine created by an
            // earlier call is reused.
            if(VCOMSDKManager.getInstance().getSdkEngine() == null){
                VCOMSDKManager.getInstance().init(context);//初始化
            }
            // logOut clears the login flag whenever an engine exists. After init, the check below
            // therefore takes the login branch, using this bean's account.
            VCOMSDKManager.getInstance().logOut();
            if(!VCOMSDKManager.getInstance().getLoginStatus()){//登录
                // Uses IP_ADDRESS when the bean has no connection address. It passes a timeout of
                // 0 and an empty reserved string.
                VCOMSDKManager.getInstance().login(videoBean.getModel().getUsername(),videoBean.getModel().getConnection_address()==null?VCOMSDKManager.IP_ADDRESS:videoBean.getModel().getConnection_address(),videoBean.getModel().getAppkey(),0,"");
            }else{
               VCOMSDKManager.getInstance().joinConference(channelId,"","");//加入房间
            }
            // This object now receives the SDK events. OnLoginSystem and OnConferenceResult carry
            // the outgoing call forward from here.
            VCOMSDKManager.getInstance().setEventCallback(this);
        }
    }

    /**
     * 返回结果
     * @param resultBean
     */
    public void setResultBean(CallResultBean resultBean) {
        LogUtil.e("ceshi","设置回调----"+ JSON.toJSON(resultBean));
        if (callback != null) {
            callback.invokeAndKeepAlive(JSON.toJSON(resultBean));
        }
    }

    /**
     * Intent built by jumpVCOM. It is launched in OnConferenceResult only for CALL_OUT.
     */
    private Intent vcomIntent;
    @Override
    public void OnLoginSystem(String lpUserCode, int iError, int iReserved) {
        Log.e("ceshi","OnLoginSystem1--"+lpUserCode);
        Log.e("ceshi","OnLoginSystem2--"+iError);
        Log.e("ceshi","OnLoginSystem3--"+iReserved);
        // An error code of 0 means the login worked, so join the saved room and record the
        // logged-in state in the manager.
        if (iError == 0) {
            VCOMSDKManager.getInstance().joinConference(channelId,"","");
            VCOMSDKManager.getInstance().setLoginStatus(true);
        }else {
            if(loadingDialog !=null){
                loadingDialog.dismiss();
                // Code 4 tells the JS side the request failed and should be retried. This is sent
                // only if a loading dialog was still showing.
                setResultBean(new CallResultBean(4, "视频请求失败，请重试"));
            }
        }
    }

    @Override
    public void OnDisconnect(int iReason) {

    }

    @Override
    public void OnServerKickout(int iReserved) {

    }

    @Override
    public void OnConferenceResult(int lpConfEvent, String lpConfId, int iError) {

        Log.e("ceshi","OnLoginSystem1--"+lpConfEvent);
        Log.e("ceshi","OnLoginSystem2--"+lpConfId);
        Log.e("ceshi","OnLoginSystem3--"+iError);
        // When there is no error, only event 1 is acted on. Other successful events leave the
        // dialog showing and start nothing.
        if(iError == 0){
            if(lpConfEvent == 1){//入会
                if(loadingDialog !=null){
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                // An incoming call already launched the activity in jumpVCOM, so only outgoing
                // calls launch it here.
                if(call == VideoCallConstants.CALL_OUT){
                    // 先移除注册的事件监听，再启动视频呼叫界面
                    VCOMSDKManager.getInstance().getSdkEngine().RemoveSDKEvent(this);
                    ((Activity)context).startActivityForResult(vcomIntent, REQUEST_VCOM_VIDEO);
                }
            }
        }else{
            if(loadingDialog !=null){
                loadingDialog.dismiss();
                setResultBean(new CallResultBean(4, "视频请求失败，请重试"));
            }
        }

    }

    /**
     * Only action 1 stores the user code in the manager. Other actions leave the stored remote
     * user unchanged.
     */
    @Override
    public void OnConferenceUser(String lpUserCode, int iAction, String lpConfId, String lpExtro) {
        Log.d("VideoCallActivity","那谁进来了OnConferenceUser--lpUserCode:"+lpUserCode+"--iAction:"+iAction+"--lpConfId"+ lpConfId);
        if(iAction == 1){
            // 记录远端用户ID
            VCOMSDKManager.getInstance().setRemoteUser(lpUserCode);
        }
    }

    /**
     * The remaining VComSDKEvent callbacks are required by the interface but have empty bodies
     * here.
     */
    @Override
    public void OnSendFileStatus(int iIndex, int iFileType, int iResult, String lpPath, int iLenght, int iState, String lpExtro) {

    }

    @Override
    public void OnReceiveMessage(String lpFromUserCode, int iMessageType, String lpData) {

    }

    @Override
    public void OnSendMessage(int iMessageType, int iError) {

    }

    @Override
    public void OnVideoCallEvent(int iWork, int iEvent, String lpData) {

    }

    @Override
    public void onAnnotationEvent(int iWork, int iEvent, int iReserved1, String lpReserved2) {

    }

    @Override
    public void OnMediaFileControlEvent(int iWork, int iEvent, int iReserved1, String lpReserved2) {

    }

    @Override
    public void OnSDKCommEvent(int iWork, int iEvent, int iReserved1, String lpReserved2) {

    }

    @Override
    public void OnNetworkReportsEvent(String lpUserCode, int iAction, int iError, int iLost, int iRTT, int iBitrate, String lpData) {

    }

    @Override
    public void OnRecordResult(String lpUserCode, int iAction, int iError, String lpPath, int iChannel, int iState, String lpData, String lpDatnew) {

    }

    @Override
    public void OnSnapShotResult(String lpUserCode, int iAction, int iError, String lpPath, String lpReserved1, String lpReserved2) {

    }

    @Override
    public void onWhiteboardEvent(int iWork, int iEvent, int iReserved1, String lpReserved2) {

    }

    @Override
    public void OnAIAbilityEvent(int iWork, int iEvent, String lpData) {

    }

    @Override
    public void OnPushStreamEvent(int iWork, int iEvent, String lpData) {

    }

    @Override
    public void OnPullStreamEvent(int iWork, int iEvent, String lpData) {

    }

    @Override
    public void OnTranscodeStatus(int iWork, int iEvent, int iProgress, String lpConfId, int iDuration, String lpFileID, String lpData) {

    }

    @Override
    public void OnMediaResourceResult(String lpUserCode, int iAction, int iError, String lpPath, String lpTargetPath, String lpReserved) {

    }

    @Override
    public void OnQueueEvent(int iWork, int iEvent, String lpReserved) {

    }

    /**
     * After this call, setResultBean only logs. The shared instance itself is kept.
     */
    public void cleanCallback() {
        callback = null;
    }
}
