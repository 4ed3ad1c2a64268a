package com.example.zenrimex;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.arthenica.ffmpegkit.SessionState;
import com.example.zenrimex.activities.bean.ChatMessageRetrueBean;
import com.example.zenrimex.activities.bean.LoadDataBean;
import com.example.zenrimex.activities.bean.UserInfo;
import com.example.zenrimex.activities.chat.ChatActivity;
import com.example.zenrimex.activities.managers.AudioFileManager;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.File;
import java.util.List;

/**
 * uni-app module that opens the native chat screen and relays its broadcasts back to JS through
 * callbacks kept for the life of the module.
 */
public class JyimModuleApp extends UniModule {
private UniJSCallback callback;
private JyimModuleReceiver jyimModuleReceiver;
private UniJSCallback callbackLog;
private UserInfo userInfo;
    @UniJSMethod(uiThread = true)
    public void setChatCallback(String json, UniJSCallback callback){
        LogUtils.i("setChatCallback===");
        // Kept and fired with invokeAndKeepAlive, so one JS callback receives every chat event and
        // the exit event.
        this.callback = callback;
    }
    @UniJSMethod(uiThread = false)
    public void toJumpIMUI(JSONObject json){
        UserInfo user = JSON.toJavaObject(json, UserInfo.class);//uniapp传递过来的json数据转化为UserInfo
        userInfo = user;
        LogUtils.i("toJumpIMUI==="+user.toString());
        // The receiver is registered at most once. It is unregistered and set to null when request
        // 1118 returns or on FINISH_CHAT, so the next call registers it again.
        if (jyimModuleReceiver == null){//jyimModuleReceiver是JyimModuleReceiver对象
             jyimModuleReceiver = new JyimModuleReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("CHATDATACALLBACK");//给uniapp返回数据
            intentFilter.addAction("com.example.zenrimex.LOGUTILS");
            intentFilter.addAction("com.example.zenrimex.FINISH_CHAT");
            if (Build.VERSION.SDK_INT >= 34) {//API 34及以上注册时需指定导出标志
                // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
                mUniSDKInstance.getContext().registerReceiver(jyimModuleReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ContextCompat.registerReceiver(mUniSDKInstance.getContext(), jyimModuleReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        }
            if (!isTopActivity()){//聊天界面不在顶部时才跳转聊天界面，防止多个聊天界面重叠 isTopActivity判断是否是聊天界面
                // Started with request code 1118, which onActivityResult matches to unregister the
                // receiver and report the exit to JS.
                Intent intent = new Intent(mUniSDKInstance.getContext(), ChatActivity.class);
                intent.putExtra("user",user);
                ((Activity)mUniSDKInstance.getContext()).startActivityForResult(intent,1118);
            }

    }

    /**
     * True when the top activity's class name of the first running task contains "ChatActivity".
     * This is a substring test, so any class name containing it counts. It relies on
     * getRunningTasks returning at least one entry.
     */
    private boolean isTopActivity() {
        ActivityManager activityManager = (ActivityManager) mUniSDKInstance.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        ComponentName componentInfo = taskInfo.get(0).topActivity;
        boolean startCan = componentInfo.getClassName().contains("ChatActivity");
        Log.i("ceshi", "isTopActivity: "+componentInfo.getClassName());
        return startCan;
    }

    @UniJSMethod(uiThread = false)
    public void loadIMData(JSONObject json){//通过广播传给聊天界面
        LoadDataBean dataBean = JSON.toJavaObject(json,LoadDataBean.class);
        LogUtils.i("loadIMData==="+JSON.toJSONString(dataBean));
        // The bean travels as an Intent extra, so LoadDataBean must be Parcelable or Serializable.
        Intent intent = new Intent("LOADDATABEAN");
        intent.setPackage(mUniSDKInstance.getContext().getPackageName());
        intent.putExtra("LoadDataBean",dataBean);
        mUniSDKInstance.getContext().sendBroadcast(intent);
    }

    @UniJSMethod(uiThread = false)
    public void exitIM(){//关闭聊天界面
        Intent intent = new Intent("com.example.zenrimex.FINISH");
        mUniSDKInstance.getContext().sendBroadcast(intent);
    }

    @UniJSMethod(uiThread = false)
    public JSONObject getIMStatus(){//主要用于判断聊天页面 是否打开
        JSONObject json = new JSONObject();
        // status is 1 while the chat screen is on top, else 0. imei and chatGroupId are empty
        // strings until toJumpIMUI has stored a user.
        json.put("status",isTopActivity()?1:0);
        json.put("imei",userInfo != null ?userInfo.getImei():"");
        json.put("chatGroupId",userInfo != null ? userInfo.getChatGroupId() : "");
        return json;
    }

    @UniJSMethod(uiThread = false)
    public void downloadamrTowavByUrl(String amrUrl,String folder,final JSCallback callback){
        // Only URLs starting with "http" (which covers https) are handled. Any other input gets no
        // callback at all.
        if (amrUrl.startsWith("http")){
            final AudioFileManager manager = AudioFileManager.getInstance();
            manager.setSavePath(folder);

            manager.getSoundFile(mUniSDKInstance.getContext(),
                    amrUrl,
                    new AudioFileManager.GetFileListener() {
                        @Override
                        public void onSussess(String soundPath) {
                            final String cmd = String.format("-i %s -acodec pcm_s16le %s",soundPath,new File(soundPath).getParent() + File.separator + new File(soundPath).getName().substring(0, new File(soundPath).getName().lastIndexOf(".")) + ".wav");
                            final String wavPath = new File(soundPath).getParent() + File.separator + new File(soundPath).getName().substring(0, new File(soundPath).getName().lastIndexOf(".")) + ".wav";
                            // Answered like wavToAmrByPath: the WAV path, or status 1 when the conversion fails.
                            FFmpegKit.executeAsync(cmd, new FFmpegSessionCompleteCallback() {
                                @Override
                                public void apply(FFmpegSession session) {
                                    if (session.getState() == SessionState.COMPLETED){
                                        callback.invoke(wavPath);
                                    }else {
                                        JSONObject json = new JSONObject();
                                        json.put("status",1);
                                        json.put("msg","转换失败"+session.getState());
                                        callback.invoke(json);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFail(String msg) {

                            // A download failure reaches JS as status 1 with the manager's
                            // message.
                            JSONObject json = new JSONObject();
                            json.put("status",1);
                            json.put("msg",msg);
                            callback.invoke(json);
                        }
                    });
        }
    }
    @UniJSMethod(uiThread = false)
    public void wavToAmrByPath(String wavUrl,final JSCallback callback){
        // Output sits beside the input with an .amr extension, for example /rec/a.wav becomes
        // /rec/a.amr, at 8000 Hz, mono, 12.2k. The file name must contain a dot, or substring gets
        // -1.
        final String cmd = String.format("-i %s -ar 8000 -ab 12.2k -ac 1 %s",wavUrl,new File(wavUrl).getParent() + File.separator + new File(wavUrl).getName().substring(0, new File(wavUrl).getName().lastIndexOf(".")) + ".amr");
        final String amrPath =  new File(wavUrl).getParent() + File.separator + new File(wavUrl).getName().substring(0, new File(wavUrl).getName().lastIndexOf(".")) + ".amr";
        // Runs asynchronously. The callback is invoked from FFmpegKit's completion callback once
        // the session ends.
        FFmpegKit.executeAsync(cmd, new FFmpegSessionCompleteCallback() {
            @Override
            public void apply(FFmpegSession session) {
                JSONObject json = new JSONObject();
                if (session.getState() == SessionState.COMPLETED){
                    callback.invoke(amrPath);
                }else {
                    json.put("status",1);
                    json.put("msg","转换失败"+session.getState());
                    callback.invoke(json);
                }
            }
        });
    }
  @UniJSMethod(uiThread = false)
  public void deleteAmrCache(){
      AudioFileManager.getInstance().deleteAllAmrFiles(mUniSDKInstance.getContext());
  }
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("ceshi", "聊天 onActivityResult: "+requestCode );
         // Chat screen closed: the exit event (type 6, code 200, with imei, group id and group
         // type) is sent only while the receiver is still registered. The FINISH_CHAT path nulls
         // the receiver, so the exit is not reported twice.
         if (requestCode == 1118){
             if (jyimModuleReceiver != null){
                 mUniSDKInstance.getContext().unregisterReceiver(jyimModuleReceiver);
                 jyimModuleReceiver = null;
                 if (userInfo != null){//从聊天界面返回 需要传递退出聊天页面的信息
                     ChatMessageRetrueBean messageRetrueBean = new ChatMessageRetrueBean();
                    messageRetrueBean.setType(6);
                     messageRetrueBean.setCode(200);
                     ChatMessageRetrueBean.RetrueBean retrueBean = new ChatMessageRetrueBean.RetrueBean();
                     retrueBean.setImei(userInfo.getImei());
                     retrueBean.setChatGroupId(userInfo.getChatGroupId());
                     retrueBean.setGroupType(userInfo.getGroupType());
                     messageRetrueBean.setData(retrueBean);
                     callback.invokeAndKeepAlive(JSON.toJSON(messageRetrueBean));
                 }
             }
         }else if (requestCode == 1119){
             // The result Intent is reused as the broadcast, so data must be non-null for request
             // 1119.
             data.setAction("com.example.zenrimex.FINISH_VIDEO");
             mUniSDKInstance.getContext().sendBroadcast(data);
         }
    }

    @UniJSMethod(uiThread = true)
    public void setChatNativeLogCallBack(UniJSCallback callback){
        this.callbackLog = callback;
    }


     /**
      * Non-static inner class, so it can read the module's callbacks, userInfo and receiver field.
      */
     public class JyimModuleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("ceshi","微聊 JyimModuleReceiver: "+action);
            if (action.equals("CHATDATACALLBACK")){
                if (intent != null && intent.getStringExtra("ChatMessageRetrueBean") != null){
                ChatMessageRetrueBean messageRetrueBean = JSON.parseObject(intent.getStringExtra("ChatMessageRetrueBean"),ChatMessageRetrueBean.class);
                LogUtils.i("广播数据==="+intent.getStringExtra("ChatMessageRetrueBean"))       ;
                callback.invokeAndKeepAlive(JSON.toJSON(messageRetrueBean));
             }
            }else if (action.equals("com.example.zenrimex.LOGUTILS")){
                if (callbackLog != null){
                    JSONObject json = new JSONObject();
                    json.put("code",intent.getStringExtra("LOGUTILS"));
                    callbackLog.invokeAndKeepAlive(JSON.toJSON(json));
                }

            }else if (action.equals("com.example.zenrimex.FINISH_CHAT")){

                // Needs a log callback and a registered receiver. It sends the same exit event as
                // request 1118, then unregisters itself.
                if (callbackLog != null && jyimModuleReceiver != null){
                    if (userInfo != null){
                        ChatMessageRetrueBean messageRetrueBean = new ChatMessageRetrueBean();
                        messageRetrueBean.setType(6);
                        messageRetrueBean.setCode(200);
                        ChatMessageRetrueBean.RetrueBean retrueBean = new ChatMessageRetrueBean.RetrueBean();
                        retrueBean.setImei(userInfo.getImei());
                        retrueBean.setChatGroupId(userInfo.getChatGroupId());
                        retrueBean.setGroupType(userInfo.getGroupType());
                        messageRetrueBean.setData(retrueBean);
                        callback.invokeAndKeepAlive(JSON.toJSON(messageRetrueBean));
                    }
                    mUniSDKInstance.getContext().unregisterReceiver(jyimModuleReceiver);
                    jyimModuleReceiver = null;
                }

            }
        }
    }
}
