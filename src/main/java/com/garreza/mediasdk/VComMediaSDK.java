package com.garreza.mediasdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import app.logging.ErrorLogger;

import app.audio.AudioHelper;
import app.audio.CustomRendererHelper;
import app.audio.ScreenCaptureHelper;
import app.audio.VideoCapture;

import app.util.VComLogUtil;

import java.nio.ByteBuffer;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facade over the VComMediaProxy singleton. Every method either forwards to it or reads and writes
 * its fields directly. Return codes come from the proxy or from the checks here, with 0 meaning
 * success.
 */
public class VComMediaSDK
{
    /**
     * Only written by GetInstance, under the class lock.
     */
    private static VComMediaSDK mVcomMediaSDK = null;

    /**
     * 获取SDK实例
     *
     * @return VComMediaSDK对象
     */
    public static synchronized VComMediaSDK GetInstance()
    {
        // Lazy creation under the class lock, so concurrent first callers all get one instance.
        // This class keeps no other state, so all instances still share the same proxy.
        if (null == mVcomMediaSDK) {
            mVcomMediaSDK = new VComMediaSDK();
        }

        return mVcomMediaSDK;
    }

    /**
     * 获取SDK版本
     *
     * @return String类型版本字符串
     */
    public String VCOM_GetSDKVersion()
    {
        return VComMediaProxy.getInstance().getSdkVersion();
    }
    
    /**
     * 获取设备ID
     *
     * @return String类型设备唯一号
     */
    public String VCOM_GetDeviceID()
    {
        return VComMediaProxy.getInstance().imei;
    }
    
    /**
     * 初始化SDK
     *
     * @param iLogLevel  日志级别
     * @param strLogPath Log 日志路径所在的目录。类型为String
     * @param context    环境上下文。类型为Context
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_Initialize(int iLogLevel, String strLogPath, Context context)
    {

        // 初始化底层SDK，返回错误码（int类型）；0表示成功；非0错误码
        int nRet = VComMediaProxy.getInstance().initialize(iLogLevel, strLogPath, context);

        return nRet;
    }

    /**
     * 释放SDK，此操作将导致SDK内部各模块占用的资源被回收，通常在应用程序不再使用SDK时才调用
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_Release()
    {

        // 1、释放底层代码，返回错误码（int类型）
        int nRet = VComMediaProxy.getInstance().release();

        return nRet;
    }

    /**
     * 注册SDK事件回调
     *
     * @param myEvents SDK事件回调消息。类型为VComSDKEvent
     *
     */
    public void VCOM_SetSDKEvent(VComSDKEvent myEvents)
    {
        // 1、代理类进行注册
        VComMediaProxy.getInstance().addSdkEventListener(myEvents);
    }

    /**
     * 注册SDK事件回调
     *
     * @param myEvents SDK事件回调消息。类型为VComSDKEvent
     *
     */
    public void SetSDKEvent(VComSDKEvent myEvents)
    {
        // 1、代理类进行注册
        VComMediaProxy.getInstance().addSdkEventListener(myEvents);
    }

    /**
     * 注册人脸识别结果回调函数
     *
     * @param myFacexEvents SDK事件回调消息。类型为VComSDKFacexEvent
     *
     */
    public void VCOM_SetSDKFacexEvent(VComSDKFacexEvent myFacexEvents)
    {
        VComMediaProxy proxy = VComMediaProxy.getInstance();
        // The handler is created lazily on the main looper, under the same list lock that
        // VCOM_RemoveSDKFacexEvent takes.
        synchronized (proxy.facexEventListeners) {
            if (proxy.facexEventHandler == null) {
                proxy.facexEventHandler = proxy.new FacexEventHandler(Looper.getMainLooper());
            }
            // 1、未注册过的回调才加入列表
            boolean bExists = false;
            // Matching is by identity. The same object registered twice is kept once, while two
            // distinct but equal objects are both added. The loop scans the whole list without
            // breaking.
            for (VComSDKFacexEvent event : proxy.facexEventListeners) {
                if (myFacexEvents == event) {
                    bExists = true;
                }
            }
            if (!bExists) {
                proxy.facexEventListeners.add(myFacexEvents);
                VComLogUtil.logInfo("VComMediaProxy", "add sdk facex event object. eventCount:" + proxy.facexEventListeners.size());
            }
        }
    }

    /**
     * 取消注册SDK事件回调
     *
     * @param myEvents SDK事件回调消息。类型为VComSDKEvent
     *
     */
    public void VCOM_RemoveSDKEvent(VComSDKEvent myEvents)
    {
        // 1、从回调列表中移除
        VComMediaProxy proxy = VComMediaProxy.getInstance();
        // Matching is by identity, and only the first matching entry is removed. Leaving the loop
        // right after remove() means iteration never continues over the changed list.
        // Unregistering an object that was never added does nothing.
        synchronized (proxy.sdkEventListeners) {
            for (VComSDKEvent event : proxy.sdkEventListeners) {
                if (myEvents == event) {
                    proxy.sdkEventListeners.remove(event);
                    VComLogUtil.logInfo("VComMediaProxy", "remove sdk event object. eventCount:" + proxy.sdkEventListeners.size());
                    break;
                }
            }
        }
    }

    /**
     * 取消注册SDK事件回调
     *
     * @param myEvents SDK事件回调消息。类型为VComSDKEvent
     *
     */
    public void RemoveSDKEvent(VComSDKEvent myEvents)
    {
        // 1、从回调列表中移除
        VComMediaProxy proxy = VComMediaProxy.getInstance();
        // Same behaviour as VCOM_RemoveSDKEvent: identity match, first hit only, loop left right
        // after the removal.
        synchronized (proxy.sdkEventListeners) {
            for (VComSDKEvent event : proxy.sdkEventListeners) {
                if (myEvents == event) {
                    proxy.sdkEventListeners.remove(event);
                    VComLogUtil.logInfo("VComMediaProxy", "remove sdk event object. eventCount:" + proxy.sdkEventListeners.size());
                    break;
                }
            }
        }
    }

    /**
     * 取消注册人脸识别结果回调函数
     *
     * @param myFacexEvents SDK事件回调消息。类型为VComSDKFacexEvent
     *
     */
    public void VCOM_RemoveSDKFacexEvent(VComSDKFacexEvent myFacexEvents)
    {
        // 1、从回调列表中移除
        VComMediaProxy proxy = VComMediaProxy.getInstance();
        // Identity match, and only the first hit is removed before the loop is left.
        synchronized (proxy.facexEventListeners) {
            for (VComSDKFacexEvent event : proxy.facexEventListeners) {
                if (myFacexEvents == event) {
                    proxy.facexEventListeners.remove(event);
                    VComLogUtil.logInfo("VComMediaProxy", "remove sdk facex event object. eventCount:" + proxy.facexEventListeners.size());
                    break;
                }
            }
        }
    }

    /**
     * 用户登录，登录成功后会收到登录事件，事件内容为是否成功的错误码
     *
     * @param strUserCode 用户账号。String
     * @param RoomID      房间号  默认为0
     * @param strToken    登录token串
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_Login(String strUserCode, int RoomID, String strToken)
    {

        int nRet = VComMediaProxy.getInstance().login(strUserCode, RoomID, strToken);

        return nRet;
    }

    /**
     * 用户注销，注销后退出系统
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_Logout()
    {
        int nRet = VComMediaProxy.getInstance().logout();

        return nRet;
    }

    /**
     * 加入会议
     *
     * @param strConferenceID 会议号码
     * @param strPassword     会议密码
     * @param strOption       扩展参数
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_JoinConference(String strConferenceID, String strPassword, String strOption)
    {
        int nRet = VComMediaProxy.getInstance().joinConference(strConferenceID, strPassword, strOption);

        return nRet;
    }

    /**
     * 离开会议
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_LeaveConference()
    {
        int nRet = VComMediaProxy.getInstance().leaveConference();

        return nRet;
    }

    /**
     * 发送消息
     *
     * @param strUserCode 目标用户账号
     * @param iType       消息类型
     * @param strMessage  消息内容
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_SendMessage(String strUserCode, int iType, String strMessage)
    {
        int nRet = VComMediaProxy.getInstance().sendMessage(strUserCode, iType, strMessage);

        return nRet;
    }

    /**
     * 按会议发送消息
     *
     * @param strConferenceID 会议号码
     * @param iType           消息类型
     * @param strMessage      消息内容
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_SendMessageByConf(String strConferenceID, int iType, String strMessage)
    {
        int nRet = VComMediaProxy.getInstance().sendMessageByConf(strConferenceID, iType, strMessage);

        return nRet;
    }

    /**
     * 设置本地视频窗体对象，可用于展示本地视频源
     *
     * @param strUserCode 用户账号
     * @param iStreamID   当前指定本地流通道ID
     * @param localGroup  显示视频的窗口
     * @param context     运行环境上下文
     *
     * @return 返回本地视频的View
     */
    public View VCOM_SetLocalVideoRender(String strUserCode, int iStreamID, ViewGroup localGroup, Context context)
    {
        // Passing "" makes this the same as the five-argument overload with an empty option.
        return VComMediaProxy.getInstance().setLocalVideoRender(strUserCode, iStreamID, localGroup, context, "");
    }

    /**
     * 设置本地视频窗体对象，可用于展示本地视频源
     *
     * @param strUserCode 用户账号
     * @param iStreamID   当前指定本地流通道ID
     * @param localGroup  显示视频的窗口
     * @param context     运行环境上下文
     * @param option      扩展字符串
     *
     * @return 返回本地视频的View
     */
    public View VCOM_SetLocalVideoRender(String strUserCode, int iStreamID, ViewGroup localGroup, Context context, String option)
    {
        return VComMediaProxy.getInstance().setLocalVideoRender(strUserCode, iStreamID, localGroup, context, option);
    }

    /**
     * 设置远程视频窗体对象，可用于展示远程视频源
     *
     * @param strUserCode   用户账号
     * @param iStreamID     当前指定流通道ID
     * @param remoteGroup   显示视频的窗口
     * @param context  运行环境上下文
     *
     * @return 返回远端视频的View
     */
    public View VCOM_SetRemoteVideoRender (String strUserCode, int iStreamID, ViewGroup remoteGroup, Context context)
    {
        // Passing "" makes this the same as the five-argument overload with an empty option.
        return VComMediaProxy.getInstance().setRemoteVideoRender(strUserCode, iStreamID, remoteGroup, context, "");
    }

    /**
     * 设置远程视频窗体对象，可用于展示远程视频源
     *
     * @param strUserCode   用户账号
     * @param iStreamID     当前指定流通道ID
     * @param remoteGroup   显示视频的窗口
     * @param context  运行环境上下文
     * @param option   扩展字符串
     *
     * @return 返回远端视频的View
     */
    public View VCOM_SetRemoteVideoRender (String strUserCode, int iStreamID, ViewGroup remoteGroup, Context context, String option)
    {
        return VComMediaProxy.getInstance().setRemoteVideoRender(strUserCode, iStreamID, remoteGroup, context, option);
    }

    /**
     * 设置视频渲染背景
     *
     * @param strUserCode  用户账号
     * @param iStreamID    流通道ID
     * @param bEnabled     是否启用背景
     * @param iColor       背景颜色
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int EnableRenderBackGround(String strUserCode, int iStreamID, boolean bEnabled, int iColor)
    {
        return VComMediaProxy.getInstance().enableSurfaceBackground(strUserCode, iStreamID, bEnabled, iColor);
    }

    /**
     * 关闭本地视频窗口
     *
     * @param strUserCode 用户账号
     * @param iStreamID   本地流通道ID
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_CloseLocalVideoRender(String strUserCode, int iStreamID)
    {
        // The proxy takes the stream ID before the user code, the reverse of this method's
        // parameters.
        return VComMediaProxy.getInstance().closeLocalVideoRender(iStreamID, strUserCode);
    }

    /**
     * 设置本地隐藏视频窗体对象，用于单独的实时采集编码
     *
     * @param strUserCode 用户帐号
     * @param iStreamID   流通道ID，0为默认主通道
     * @param hold        SurfaceHolder对象
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_SetViewHolder(String strUserCode, int iStreamID, SurfaceHolder hold)
    {

        int nRet = VComMediaProxy.getInstance().setLocalVideoSurface(strUserCode, iStreamID, hold);

        return nRet;
    }

    /**
     * 关闭远端视频窗口
     *
     * @param strUserCode 用户账号
     * @param iStreamID   当前指定流通道ID
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_CloseRemoteVideoRender(String strUserCode, int iStreamID)
    {
        // Stream ID goes first in the proxy call, the reverse of this method's order.
        return VComMediaProxy.getInstance().closeRemoteVideoRender(iStreamID, strUserCode);
    }

    /**
     * 设置远程视频缩放模式
     *
     * @param strUserCode 用户号码
     * @param iStreamID   流通道ID，0为默认主通道
     * @param strStreamID 流ID
     * @param iMode       视频缩放模式
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_SwapRender(String strUserCode, int iStreamID, String strStreamID, int iMode)
    {
        // In the proxy call iMode comes before strStreamID, unlike the order here.
        return VComMediaProxy.getInstance().swapRender(strUserCode, iStreamID, iMode, strStreamID);
    }

    /**
     * 设置视频最大裁剪比例
     *
     * @param fScale 最大裁剪比例
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_SetVideoMaxCutScale(float fScale)
    {
        VComMediaProxy proxy = VComMediaProxy.getInstance();
        int nRet;
        // Every direct check of proxy.isInitialized in this class returns 100 when the SDK is not
        // initialized.
        if (!proxy.isInitialized) {
            nRet = 100;
        } else {
            // 应用到所有已创建的渲染器
            CustomRendererHelper rendererHelper = proxy.customRendererHelper;
            // The loop is bounded by maxRenderers, not by the array length, and null slots below
            // that count are skipped.
            for (int i = 0; i < rendererHelper.maxRenderers; i++) {
                CustomRendererHelper.CustomVideoRenderer renderer = rendererHelper.renderers[i];
                if (renderer != null) {
                    // Only renderers present right now receive the scale. This method stores the
                    // value nowhere else, so renderers created afterwards are not reached by it.
                    renderer.scaleFactor = fScale;
                }
            }
            VComLogUtil.logInfo("VComCustomRendererHelper", "SetMaxCutScale: scale:" + fScale);
            // Returns 0 even when no renderer exists.
            nRet = 0;
        }
        return nRet;
    }

    /**
     * 打开本地流设备
     *
     * @param iStreamMode  流类型 1-Audio 2-Video 3-AudioVideo
     * @param iMode        流模式
     * @param iStreamID    建议使用0
     * @param strOption    可选参数
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_OpenLocalMediaStream(int iStreamMode, int iMode, int iStreamID, String strOption)
    {
        return VComMediaProxy.getInstance().openLocalMediaStream(iStreamMode, iMode, iStreamID, strOption);
    }

    /**
     * 获取远端流状态
     *
     * @param UnUse1         保留参数
     * @param iOnlineStatus  在线状态
     * @param iRecv          接收参数
     * @param strStreamID    流ID
     *
     * @return         返回JSON解析串
     */
    public String VCOM_MediaResourceControl(String UnUse1, int iOnlineStatus, int iRecv, String strStreamID)
    {
        return VComMediaProxy.getInstance().mediaResourceControl(UnUse1, iOnlineStatus, iRecv, strStreamID);
    }

    /**
     * 获取远端流
     *
     * @param strUserCode 用户名
     * @param iStreamID   播放流的频道号
     * @param iMode       流类型 1-Audio 2-Video 3-AudioVideo
     * @param iStreamMode 流模式
     * @param strStreamID 流ID
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_GetRemoteMediaStream(String strUserCode, int iStreamID, int iMode, int iStreamMode, String strStreamID)
    {
        return VComMediaProxy.getInstance().getRemoteMediaStream(strUserCode, iStreamID, iMode, iStreamMode, strStreamID);
    }

    /**
     * 注销远端流，注销后，接收和解压视频流终止
     *
     * @param strUserCode 用户名
     * @param iStreamID   流通道ID
     * @param strStreamID 字串类型，流ID
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_CloseRemoteMediaStream(String strUserCode, int iStreamID, String strStreamID)
    {
        return VComMediaProxy.getInstance().closeRemoteMediaStream(strUserCode, iStreamID, strStreamID);
    }

    /**
     * 关闭本地流
     *
     * @param iStreamID     本地流通道ID
     * @param strUserCode   用户账号
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_CloseLocalMediaStream(int iStreamID, String strUserCode)
    {
        return VComMediaProxy.getInstance().closeLocalMediaStream(iStreamID, strUserCode);
    }

    /**
     * 自定义输入本地音频源，仅支持PCM 16000Hz 16位 单声道
     *
     * @param strUserCode       本地用户账号
     * @param iStreamID         本地流通道ID
     * @param audioData         本地音频源数据
     * @param dataSize          本地音频源数据大小(每次调用时传入的数据大小)
     * @param iAudioType        音频源数据格式。 AUDIO_FMT_PCM  =1
     * @param sampleRate        采样率 16000
     * @param iBitsPerSample    采样位数 16
     * @param channels          声道数 1
     * @param strPath           保留字段
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_InputLocalAudioStream(String strUserCode, int iStreamID, byte[] audioData, int dataSize,
                                          int iAudioType, int sampleRate, int iBitsPerSample, int channels, String strPath)
    {
        VComMediaProxy proxy = VComMediaProxy.getInstance();
        int nRet;
        if (!proxy.isInitialized) {
            nRet = 100;
        } else {
            AudioHelper audioHelper = proxy.audioHelper;
            // 109 covers three cases: no audio helper, external input not enabled, or no queue.
            if (audioHelper != null && audioHelper.externalAudio && audioHelper.audioQueue != null) {
                try {
                    // Only 16 kHz, 16-bit, mono PCM (type 1) is accepted; anything else returns
                    // 105. At that format one second is 16000 × 2 bytes × 1 channel = 32000 bytes,
                    // so a 20 ms chunk is 640 bytes.
                    if (iAudioType == 1 && sampleRate == 16000 && iBitsPerSample == 16 && channels == 1) {
                        // The queue gets its own copy of the first dataSize bytes, so the caller
                        // may reuse audioData as soon as this returns. A null array, a negative
                        // dataSize, or a dataSize larger than audioData throws here, and the catch
                        // below turns that into 106.
                        byte[] data = new byte[dataSize];
                        System.arraycopy(audioData, 0, data, 0, dataSize);
                        // offer() does not block. When the queue is full the chunk is dropped with
                        // a warning, and the call still returns 0.
                        if (!audioHelper.audioQueue.offer(data)) {
                            VComLogUtil.logWarning("VComAudioHelper",
                                    "InputExternalAudioData: queue is full, data dropped. usercode:" + audioHelper.userCode
                                    + ", channelIndex:" + audioHelper.channelIndex + ", dataSize:" + dataSize);
                        }
                        nRet = 0;
                    } else {
                        VComLogUtil.logError("VComAudioHelper",
                                "InputExternalAudioData: unsupported audio format. fmt:" + iAudioType + ", rate:" + sampleRate
                                + ", bits:" + iBitsPerSample + ", channels:" + channels);
                        nRet = 105;
                    }
                } catch (Exception e) {
                    ErrorLogger.logError(e, new StringBuilder("InputExternalAudioData: error. errorInfo:"), "VComAudioHelper");
                    nRet = 106;
                }
            } else {
                nRet = 109;
            }
        }
        return nRet;
    }

    /**
     * 设置音频源信息
     *
     * @param strUserCode   用户账号
     * @param iStreamID     本地流通道ID
     * @param isAudio       保留字段
     * @param iAudioType    音频源数据格式。 AUDIO_FMT_PCM  =1
     * @param sampleRate    采样率
     * @param iBitsPerSample    采样位数 16
     * @param strPath       保留字段
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_SetExternalAudioFormat(String strUserCode, int iStreamID, int isAudio, int iAudioType,
                                           int sampleRate, int iBitsPerSample, String strPath)
    {
        // strUserCode is passed fourth, after iAudioType, not first as in this method's
        // parameters.
        return VComMediaProxy.getInstance().setExternalAudioFormat(iStreamID, isAudio, iAudioType, strUserCode,
                sampleRate, iBitsPerSample, strPath);
    }

    /**
     * 设置自定义输入视频流源信息
     *
     * @param strUserCode   用户账号
     * @param iStreamID     本地流通道ID
     * @param isVideo       保留字段
     * @param iVideoType    视频帧数据格式
     * @param nWidth        视频宽
     * @param nHeight       视频高
     * @param strPath       保留字段
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_SetExternalVideoFormat(String strUserCode, int iStreamID, int isVideo, int iVideoType,
                                           int nWidth, int nHeight, String strPath)
    {
        // strUserCode is passed fourth, after iVideoType, not first as in this method's
        // parameters.
        return VComMediaProxy.getInstance().setExternalVideoFormat(iStreamID, isVideo, iVideoType, strUserCode,
                nWidth, nHeight, strPath);
    }

    /**
     * 获取会议列表
     *
     * @param strConferenceID 会议号码。String类型
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_GetConferenceUsers(String strConferenceID)
    {
        return VComMediaProxy.getInstance().getConferenceUsers(strConferenceID);
    }

    /**
     * 设置录制配置
     * @param strUserCode    用户账号
     * @param strRecordParam 配置参数 以JSON结构传入
     * @return int类型，0表示成功；非0错误码
     */
    public int  VCOM_SetRecordConfig(   String strUserCode,    String strRecordParam ) 
    {
        
        int nRet = VComMediaProxy.getInstance().setRecordConfig(strUserCode, strRecordParam);
        return nRet;
    }
    /**
     * 设置录制文件存放路径
     * @param strRecordPath   录制路径
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_SetRecordPath(String strRecordPath)
    {
        int nRet = VComMediaProxy.getInstance().setRecordPath(strRecordPath);
        return nRet;
    }
    /**
     * 对当前流进行录制
     * @param iRecTypes 录制类型
     * @return  int类型，0表示成功；非0错误码
     */
    public int  VCOM_StartRecord(int iRecTypes)
    {
        int nRet = VComMediaProxy.getInstance().startRecord(iRecTypes);
        return nRet;
    }
    /**
     * 停止流录制
     * @param iRecordType
     * @return  int类型，0表示成功；非0错误码
     */
    public int  VCOM_StopRecord( int iRecordType )
    {
        int nRet = VComMediaProxy.getInstance().stopRecord(iRecordType);
        return nRet;
    }
    /**
     * 更新音视频录制配置
     * @param   iRecordType 录制类型
     * @param   strParam    录制配置参数 参考VCOM_SetRecordConfig
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_UpdateRecordConfig( int iRecordType, String strParam )
    {           
        int nRet = VComMediaProxy.getInstance().updateRecordConfig(iRecordType, strParam);
        return nRet;
    }
    
    /**
     * 设置转码配置
     * @param strRecordPath     录制路径
     * @param strTransCodParam  转码配置参数
     *
     * @return int类型，0表示成功；非0错误码
     */
     public int VCOM_SetTranscodeConfig( String strRecordPath,String strTransCodParam  )
    {
        int nRet = VComMediaProxy.getInstance().setTranscodeConfig(strRecordPath, strTransCodParam);
                
        return nRet;
    }
    /**
     * 开始音视频转码
     * @param iTransCodeType 转码类型
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_StartTranscode( int iTransCodeType )
    {
        int nRet = VComMediaProxy.getInstance().startTranscode( iTransCodeType );
        return nRet;
    }
    
    public int VCOM_StopTranscode( int iTransCodeType )
    {
        int nRet = VComMediaProxy.getInstance().stopTranscode( iTransCodeType );
        return nRet;
    }

    public int VCOM_SetCaptureDevice(int nDeviceType, int nDeviceIndex)
    {
        int nRet = VComMediaProxy.getInstance().setCaptureDevice(nDeviceType, nDeviceIndex);

        return nRet;
    }

    public String VCOM_GetMicrophoneDeviceName(int nIndex)
    {
        String strDeviceName = VComMediaProxy.getInstance().getMicrophoneDeviceName(nIndex);

        return strDeviceName;
    }
    /**
    *获得麦克风设备数量
    * @return int类型，设备数量
    */

    public int VCOM_GetMicrophoneDeviceCount()
    {
        int nRet = VComMediaProxy.getInstance().getMicrophoneDeviceCount();

        return nRet;
    }
    /**
     * 获取摄像头设备数量
     *
     * @return int型设备数量，SDK未初始化时返回错误码
     */
    public int VCOM_GetCameraDeviceCount()
    {
        VComMediaProxy proxy = VComMediaProxy.getInstance();
        int nDevCount;
        if (!proxy.isInitialized) {
            // Before initialization this returns 100 rather than a device count. Once initialized,
            // a missing capture object gives 0.
            nDevCount = 100;
        } else {
            VideoCapture videoCapture = proxy.videoHelper;
            nDevCount = videoCapture != null ? videoCapture.getCameraCount() : 0;
        }
        
        return nDevCount;
    }

    /**
     * 获取摄像头设备号的设备名
     *
     * @param nIndex device ID
     *
     * @return String 设备名称
     */
    public String VCOM_GetCameraDeviceName(int nIndex)
    {
        VComMediaProxy proxy = VComMediaProxy.getInstance();
        // Never returns null. An uninitialized SDK, no capture object, no name map, or an unknown
        // index all yield "".
        String strDeviceName = "";
        if (proxy.isInitialized) {
            VideoCapture videoCapture = proxy.videoHelper;
            if (videoCapture != null) {
                HashMap<Integer, String> deviceNames = videoCapture.deviceInfoMap;
                String strName;
                if (deviceNames != null) {
                    // nIndex is boxed to Integer to match the map's key type.
                    strName = deviceNames.get(nIndex);
                } else {
                    strName = null;
                }
                if (strName != null) {
                    strDeviceName = strName;
                }
            }
        }
        
        return strDeviceName;
    }

    /**
     * 旋转图像
     *
     * @return int类型，错误码
     */
    public int VCOM_SetCameraDisplayOrientation()
    {
        VComMediaProxy proxy = VComMediaProxy.getInstance();
        int ret;
        if (!proxy.isInitialized) {
            ret = 100;
        } else {
            VideoCapture videoCapture = proxy.videoHelper;
            if (videoCapture != null) {
                videoCapture.updateDisplayOrientation();
            }
            // Returns 0 even when no capture object exists, so success does not mean the
            // orientation was applied.
            ret = 0;
        }

        return ret;
    }

    /**
     * 旋转图像
     *
     * @return int类型，错误码
     */
    public int VCOM_SetCameraDisplayOriOrientation()
    {
        VComMediaProxy proxy = VComMediaProxy.getInstance();
        int ret;
        if (!proxy.isInitialized) {
            ret = 100;
        } else {
            VideoCapture videoCapture = proxy.videoHelper;
            if (videoCapture != null) {
                videoCapture.updateDisplayOrientation();
            }
            // Same as VCOM_SetCameraDisplayOrientation: 0 is returned whether or not a capture
            // object exists.
            ret = 0;
        }

        return ret;
    }

    //  切换摄像头
    public int VCOM_SwitchCamera()
    {
        // There is no initialized check here, and the method always returns 0 whether or not a
        // capture object exists.
        VideoCapture videoCapture = VComMediaProxy.getInstance().videoHelper;
        if (videoCapture != null) {
            videoCapture.switchCamera();
        }
        
        return 0;
    }
    
    /**
     * 获取当前远端或者本地通道画面的截屏Base64 字符串
     *
     * @param   strUserCode 用户账号
     * @param   iStreamID   当前指定流通道ID
     * @param   strLevel    需要的图片质量等级
     * @param   strOtherInfo 扩展信息
     *
     * @return  string      JSON字符串
     */
    public String VCOM_SnapshotBase64Sync (String strUserCode, int iStreamID, String strLevel, String strOtherInfo)
    {
        return VComMediaProxy.getInstance().snapshotBase64Sync(strUserCode, iStreamID, strLevel, strOtherInfo);
    }

    /**
     * 获取当前远端或者本地通道画面的截屏
     *
     * @param strUserCode 用户账号
     * @param iStreamID  当前指定流通道ID
     * @param isLocal    是否为本地 true 为本地    false 为远程
     * @param strPath    图像路径
     * @param strFormat  文件格式
     * @param strOption  其他可选关键字参数
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_Snapshot ( String strUserCode, int iStreamID, boolean isLocal, String strPath, String strFormat, String strOption)
    {
        return VComMediaProxy.getInstance().snapshot(strUserCode, iStreamID, isLocal, strPath, strFormat, strOption);
    }

    /**
     * 创建屏幕采集Intent
     *
     * @param activity      发起采集的Activity
     * @param iMode         采集模式，仅支持0和3，其他值按0处理
     * @param iRequestCode  请求码，不能小于0
     * @param strParam      扩展参数
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_CreateScreenIntent(Activity activity, int iMode, int iRequestCode, String strParam)
    {
        VComMediaProxy proxy = VComMediaProxy.getInstance();
        int ret;
        if (!proxy.isInitialized) {
            ret = 100;
        } else {
            VComLogUtil.logInfo("VComMediaProxy", "Client CreateCaptureIntent: mode:" + iMode + ", requestCode:" + iRequestCode + ", param:" + strParam);
            // Modes other than 0 and 3 are rewritten to 0 after the log line, so the log shows the
            // caller's original value.
            if (iMode != 0 && iMode != 3) {
                iMode = 0;
            }
            // Android delivers onActivityResult only for request codes of 0 or more. A negative
            // code, like a null activity, therefore returns 105. A missing screen-capture helper
            // returns 106.
            if (activity != null && iRequestCode >= 0) {
                ScreenCaptureHelper screenCaptureHelper = proxy.screenHelper;
                ret = screenCaptureHelper == null ? 106 : screenCaptureHelper.createCaptureIntent(activity, iMode, iRequestCode, strParam);
            } else {
                ret = 105;
            }
        }

        return ret;
    }

    /**
     * 设置视频录制RTC类型的参数设置
     * @param iWidth            视频宽
     * @param iHeight           视频高
     * @param iCodeBit          视频码率
     * @param iCodeBitMin       最小码率
     * @param iCodeBitMax       最大码率
     * @param Data              屏幕采集授权返回的Intent
     * @return
     */
    public int  VCOM_SetScreenParamConfigure(   int     iWidth , int iHeight,  int iCodeBit,  int iCodeBitMin  ,
                                                int     iCodeBitMax, Intent Data ) 
    {
        int ret = 0;

        ret = VComMediaProxy.getInstance().setScreenParamConfigure( iWidth , iHeight,  iCodeBit, iCodeBitMin , iCodeBitMax , Data );

        return ret ;
    }

    /**
     * 获取视频录制的配置参数
     * @param strOption
     * @return
     */
    public String VCOM_GetScreenParamConfigure(int strOption)
    {
        return VComMediaProxy.getInstance().getScreenParamConfigure(strOption );
    }

    /**
     * 获取视频的配置参数
     * @param strOption
     * @return
     */
    public String VCOM_GetVideoParamConfigure(int strOption )
    {
        return VComMediaProxy.getInstance().getVideoParamConfigure( strOption );
    }

    /**
     * 设置视频录制的参数设置
     * @param iWidth            视频宽
     * @param iHeight           视频高
     * @param iCodeBit          视频码率
     * @param iCodeBitMin       最小码率
     * @param iCodeBitMax       最大码率
     * @param iFrameRate        未使用
     * @return
     */
    public int  VCOM_SetVideoParamConfigure(	int iWidth, int iHeight, int  iCodeBit,    int iCodeBitMin,
                                                int iCodeBitMax, int iFrameRate )
    {
        int ret = 0;

        ret = VComMediaProxy.getInstance().setVideoParamConfigure(iWidth , iHeight , iCodeBit, iCodeBitMin , iCodeBitMax );
        return ret ;
    }

    /*************************************************************************
     **
     ** 杂项设置接口 (Misc Config)
     **
     *************************************************************************/

    /**
     * 设置用户配置信息
     * @param strUserCode      用户账号
     * @param strRecordPath    录制路径
     * @param strUploadServer  上传服务器
     * @param strUploadUser    上传用户
     * @param strUploadAuth    上传认证信息
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int  VCOM_SetUserConfig        (   String strUserCode,   String strRecordPath,   String strUploadServer,
                                              String strUploadUser, String strUploadAuth )
    {
                

        int nRet = VComMediaProxy.getInstance().setUserConfig(strUserCode, strRecordPath,
                                                                strUploadServer, strUploadUser, strUploadAuth );

        return nRet;
    }

    /*************************************************************************
     **
     ** 多媒体控制接口 (Media Control)
     **
     *************************************************************************/

    /**
     * AI能力控制接口
     *
     * @param strAPI  对应的控制函数
     * @param strJsonParm   传入的控制参数 JSON格式
     *
     * @return 返回对应指令字符串的JSON格式
     */
    public String VCOM_AIAbilityControl(int strAPI, String strJsonParm )
    {
        return VComMediaProxy.getInstance().aiAbilityControl(strAPI, strJsonParm);
    }
    /**
     * 会议控制接口
     *
     * @param strAPI  对应的会议控制函数
     * @param strJsonParm   传入的控制参数 JSON格式
     *
     * @return 返回对应指令字符串的JSON格式
     */
    public String VCOM_VideoCallControl(int strAPI, String strJsonParm)
    {

        return VComMediaProxy.getInstance().videoCallControl(strAPI, strJsonParm);
    }

    //人脸检测接口
    public int VCOM_FacexDetect( String strUserCode, int iStreamID, byte[] data, int width, int height, String strVCParam )
    {
        int nRet =VComMediaProxy.getInstance().detectFace(strUserCode, iStreamID, data, width, height, strVCParam);

        return nRet;
    }

    //人脸识别接口
    public int VCOM_FacexRecognition( String strUserCode,    int iStreamID,         byte[] codeData, int codelen,
            byte[] captureData, int capturelen,  int imageType,  String   strVCParam)
    {
        int nRet = 0;

        nRet = VComMediaProxy.getInstance().recognizeFace(strUserCode, iStreamID, codeData,
                                                          codelen, captureData, capturelen, imageType, strVCParam);

        return nRet;
    }

    /**
     * 本地预览渲染
     *
     * @param strUserCode   用户账号
     * @param iStreamID     流通道ID
     * @param vecViewGroup  显示视频的窗口
     * @param context       运行环境上下文
     *
     * @return  始终返回null
     */
    public View VCOM_MediaVideoRender (String strUserCode, int iStreamID, ViewGroup vecViewGroup, Context context )
    {
        VComMediaProxy.getInstance().setLocalPreviewRender(strUserCode, iStreamID, vecViewGroup, context);
        
        return null;
    }

    /**
     * 白板接口，当前固定返回空字符串
     *
     * @param strAPI   对应的白板接口
     * @param strParam 对应的白板控制字符串
     */
    public String VCOM_WhiteboardControl(int strAPI, String strParam)
    {
        VComMediaProxy.getInstance();

        return "";
    }

    /**
     * 白板加载，当前仅检查SDK是否已初始化
     *
     * @param group    白板所在窗口
     * @param strParam 对应的白板控制字符串
     *
     * @return 0表示成功，否则失败
     */
    public int VCOM_WhiteboardLoad( ViewGroup group, String strParam )
    {
        // Only the initialized flag is read; group and strParam are not used.
        return !VComMediaProxy.getInstance().isInitialized ? 100 : 0;
    }

    /**
     * 白板卸载，当前仅检查SDK是否已初始化
     *
     * @param strParam 对应的白板控制字符串
     *
     * @return 0表示成功，否则失败
     */
    public int VCOM_WhiteboardUnload(String strParam)
    {
        return !VComMediaProxy.getInstance().isInitialized ? 100 : 0;
    }

    //queue接口
    public String VCOM_QueueControl(int strAPI, String strJsonParm )
    {
        String strRes = VComMediaProxy.getInstance().queueControl(strAPI, strJsonParm);

        return strRes;
    }

    //文注接口，当前固定返回空字符串
    public String VCOM_AnnotationControl(int strAPI, String strParam)
    {
        VComMediaProxy.getInstance();

        return "";
    }

    //文档浮层加载，当前仅检查SDK是否已初始化
    public int VCOM_AnnotationLoad( ViewGroup group, String strParam )
    {
        int nRet = !VComMediaProxy.getInstance().isInitialized ? 100 : 0;
        return nRet;
    }
    //文档浮层卸载，当前仅检查SDK是否已初始化
    public int VCOM_AnnotationUnload(String strParam)
    {
        int nRet = !VComMediaProxy.getInstance().isInitialized ? 100 : 0;
        return nRet;
    }

    /**************************************************************************
     **
     ** 设置接口 (Config)
     **
     *************************************************************************/

    /**
     * 设置日志等级
     *
     * @param iLogLevel      日志等级
     * @param iConsoleLevel  控制台等级
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_SetLogLevel(int iLogLevel, int iConsoleLevel)
    {
        return VComMediaProxy.getInstance().setLogLevel( iLogLevel, iConsoleLevel );
    }

    /**
     * 设置日志配置
     *
     * @param strLogOption JSON 控制日志行为， 所有字段均为可选
     *                     console = 0/1 <br>
     *                     level = [0...3] (日志等级) <br>
     *                     console_level = [0...3], (日志等级) <br>
     *                     udp_level = [0...4], (日志等级) <br>
     *                     udp_host = 127.0.0.1 <br>
     *                     udp_port <br>
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_SetLogConfig(String strLogOption)
    {
        return VComMediaProxy.getInstance().setLogConfig(strLogOption);
    }

    /**
     * 获取SDK配置参数
     *
     * @param iOption 参数类型
     *
     * @return 参量的值 int 类型
     */
    public int VCOM_GetSDKParamInt(int iOption)
    {

        // The one-argument form queries with an empty extra string.
        return  VComMediaProxy.getInstance().getSdkParamInt(iOption, "");
    }

    /**
     * 获取SDK配置参数
     *
     * @param iOption  参数类型
     * @param strValue 扩充查询字符串
     *
     * @return 参量的值 int 类型
     */
    public int VCOM_GetSDKParamInt(int iOption, String strValue)
    {

        return  VComMediaProxy.getInstance().getSdkParamInt(iOption, strValue);
    }

    /**
     * 获取SDK配置参数
     *
     * @param iOption 参数类型
     *
     * @return 参量的值 String 类型
     */
    public String VCOM_GetSDKParamString(int iOption)
    {

        // The one-argument form queries with an empty extra string.
        return  VComMediaProxy.getInstance().getSdkParamString(iOption, "");
    }

    /**
     * 获取SDK配置参数
     *
     * @param iOption  参数类型
     * @param strValue 扩充查询字符串
     *
     * @return 参量的值 String 类型
     */
    public String VCOM_GetSDKParamString(int iOption, String strValue)
    {

        return  VComMediaProxy.getInstance().getSdkParamString(iOption, strValue);
    }
    /**
     * 设置SDK相关参数
     *
     * @param strParam 参数类型
     * @param iValue   参数值
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_SetSDKParamInt(int strParam, int iValue)
    {

        return  VComMediaProxy.getInstance().setSdkParamInt( strParam, iValue );
    }

    /**
     * 设置SDK相关参数
     *
     * @param iOption  参数类型
     * @param strValue 参数值
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_SetSDKParamString(int iOption, String strValue)
    {

        return  VComMediaProxy.getInstance().setSdkParamString( iOption, strValue );
    }

    /**
     * 设置视频渲染是否显示时间戳
     *
     * @param iStreamID     当前指定本地流通道ID
     * @param iShow         是否显示时间戳   0：不显示
     *
     * @return int类型，0表示成功；非0错误码
     */
    public int VCOM_ShowVideoTimestamp( int iStreamID, int iShow )
    {

        return VComMediaProxy.getInstance().showVideoTimestamp( iStreamID, iShow );
    }

    /**
     * 设置音频播放设备
     *
     * @param iDevicesID 设备ID
     *
     */

    public int  VCOM_SetPlayoutDevice( int iDevicesID )
    {
        VComMediaProxy proxy = VComMediaProxy.getInstance();
        int nRet;
        if (!proxy.isInitialized) {
            nRet = 100;
        } else {
            AudioHelper audioHelper = proxy.audioHelper;
            if (audioHelper != null) {
                // setAudioPlayMode() takes no argument, so the device ID reaches it through this
                // field, which has to be set first.
                audioHelper.audioDevice = iDevicesID;
                audioHelper.setAudioPlayMode();
                VComLogUtil.logInfo("VComAudioHelper", "SelectPlayer: PlayoutDevice:" + iDevicesID);
            }
            // Returns 0 even when no audio helper exists.
            nRet = 0;
        }
        return nRet;
    }

    /**
     * SDK通信操作接口(客户端相关操作接口)
     *
     * @param nType   操作类型
     * @param strData 数据 JSON 格式字符串
     *
     * @return 参量的值 String 类型
     */
    public String VCOM_SDKCommon ( int nType, String strData )
    {
        return VComMediaProxy.getInstance().sdkCommon(nType, strData);
    }

    //WMPF视频加入接口
    public int VCOM_WMPFVideoJoin( String appid,  String appkey,
                                   String appturn,String jointurn, String rtcsdkturn, String multimediaTurn )
    {
        VComMediaProxy proxy = VComMediaProxy.getInstance();
        int nRet;
        synchronized (proxy) {
        // Checks run in a fixed order and the first failure decides the code: not initialized 100,
        // not logged in 407, any empty argument 105, empty device ID 159, confId already set 113.
        if (!proxy.isInitialized) {
            nRet = 100;
        } else if (!proxy.isLoggedIn) {
            nRet = 407;
        } else if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appkey) && !TextUtils.isEmpty(appturn)
                && !TextUtils.isEmpty(jointurn) && !TextUtils.isEmpty(rtcsdkturn) && !TextUtils.isEmpty(multimediaTurn)) {
            if (TextUtils.isEmpty(proxy.imei)) {
                nRet = 159;
            } else if (!TextUtils.isEmpty(proxy.confId)) {
                // 已在通话中
                nRet = 113;
            } else {
                // SDK parameter 78 is set to 90 on every path that reaches this branch. That
                // includes the cases where building the command or parsing the reply later fails.
                proxy.setSdkParamInt(78, 90);
                try {
                    // confId is claimed before the command is sent, so later join or call attempts
                    // return 113 until VCOM_WMPFVideoHangup. A failed JSON step or a nonzero
                    // errorcode gives it back below.
                    proxy.confId = appid;
                    JSONObject data = new JSONObject();
                    // Arguments do not land under keys that match their names. appturn goes under
                    // "appId", jointurn under "modelId", rtcsdkturn under "ticket", appkey under
                    // "roomId" and multimediaTurn under "payload". appid is only stored as confId.
                    data.put("appId", appturn);
                    data.put("modelId", jointurn);
                    data.put("ticket", rtcsdkturn);
                    data.put("roomId", appkey);
                    data.put("payload", multimediaTurn);
                    // A join always sends caller 0, while VCOM_WMPFVideoCall always sends 1.
                    data.put("caller", 0);
                    JSONObject command = new JSONObject();
                    command.put("cmdcode", "wmpf_join");
                    command.put("data", data.toString());
                    String strResult = proxy.sdkCommon(32, command.toString());
                    // The reply must be a JSON object with an integer "errorcode". A non-JSON
                    // reply or a missing key throws JSONException, which becomes 106.
                    nRet = new JSONObject(strResult).getInt("errorcode");
                    VComLogUtil.logInfo("VComMediaProxy", "call VPSDKCommon. type:32, cmdcode:wmpf_join, ret:" + nRet);
                } catch (JSONException e) {
                    nRet = 106;
                }
                if (nRet != 0) {
                    proxy.confId = "";
                }
            }
        } else {
            nRet = 105;
        }
        }
        // This line is logged on every path, including the early error returns. The ticket
        // argument is written as "***" so its value never reaches the log, and nRet is not part of
        // this line.
        VComLogUtil.logInfo("VComMediaProxy",
                "call VPWMPFVideoJoin: confId:" + appid + ", roomId:" + appkey + ", appId:" + appturn + ", strModelId:" + jointurn
                + ", ticket:***, palyLoad:" + multimediaTurn);

        return nRet;
    }

    //WMPF视频呼叫接口
    public int VCOM_WMPFVideoCall( String appid,  String appkey, String appturn, String calltdata,
                                   String calldlgid,  int caller,   int calltype  )
    {
        VComMediaProxy proxy = VComMediaProxy.getInstance();
        int nRet;
        // The check of confId and the claim of it run under the proxy's monitor. Two concurrent
        // VCOM_WMPFVideoCall calls therefore cannot both see an empty confId and both send
        // wmpf_call.
        synchronized (proxy) {
            // Same order of checks as the join: 100, 407, 105 for an empty argument, 159, 113,
            // then 105 again for a caller value outside 0 to 2.
            if (!proxy.isInitialized) {
                nRet = 100;
            } else if (!proxy.isLoggedIn) {
                nRet = 407;
            } else if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appkey) && !TextUtils.isEmpty(appturn)
                    && !TextUtils.isEmpty(calltdata) && !TextUtils.isEmpty(calldlgid)) {
                if (TextUtils.isEmpty(proxy.imei)) {
                    nRet = 159;
                } else if (!TextUtils.isEmpty(proxy.confId)) {
                    // 已在通话中
                    nRet = 113;
                } else if (caller == 0 || caller == 1 || caller == 2) {
                    proxy.setSdkParamInt(78, 90);
                    try {
                        proxy.confId = appid;
                        JSONObject data = new JSONObject();
                        data.put("appId", appkey);
                        data.put("modelId", appturn);
                        data.put("ticket", calltdata);
                        data.put("openid", calldlgid);
                        data.put("flavor", caller);
                        data.put("sn", proxy.imei);
                        // proxy.confId was just set to appid, so "confId" here always equals
                        // appid.
                        data.put("confId", proxy.confId);
                        data.put("caller", 1);
                        // calltype is passed through as "video" with no range check.
                        data.put("video", calltype);
                        data.put("codec", 21);
                        data.put("platform", 32);
                        JSONObject command = new JSONObject();
                        command.put("cmdcode", "wmpf_call");
                        command.put("data", data.toString());
                        String strResult = proxy.sdkCommon(32, command.toString());
                        // Same reply rule as the join: a non-JSON reply or a missing "errorcode"
                        // gives 106, and a failed call gives confId back.
                        nRet = new JSONObject(strResult).getInt("errorcode");
                        VComLogUtil.logInfo("VComMediaProxy",
                                "call VPSDKCommon. type:32, cmdcode:wmpf_call, ret:" + nRet);
                    } catch (JSONException e) {
                        nRet = 106;
                    }
                    if (nRet != 0) {
                        proxy.confId = "";
                    }
                } else {
                    nRet = 105;
                }
            } else {
                nRet = 105;
            }
            // This line is logged inside the lock on every path, and the calltdata ticket is
            // masked as "***".
            VComLogUtil.logInfo("VComMediaProxy",
                    "call VCOM_WMPFVideoCall: appId:" + appkey + ", modelId:" + appturn + ", ticket:***, openId:" + calldlgid
                    + ", flavor:" + caller + ", video:" + calltype + ", ret:" + nRet);
        }

        return nRet;
    }

    //WMPF视频挂断接口
    public int VCOM_WMPFVideoHangup()
    {
        VComMediaProxy proxy = VComMediaProxy.getInstance();
        // confId is cleared before any check runs. Local call state is therefore released even
        // when the SDK is uninitialized, logged out, or the hangup command fails. This is what
        // lets a later join or call get past the 113 check.
        proxy.confId = "";
        int nRet;
        if (!proxy.isInitialized) {
            nRet = 100;
        } else if (!proxy.isLoggedIn) {
            nRet = 407;
        } else {
            try {
                JSONObject command = new JSONObject();
                command.put("cmdcode", "wmpf_hangup");
                String strResult = proxy.sdkCommon(32, command.toString());
                nRet = new JSONObject(strResult).getInt("errorcode");
                // wmpfCallState is set to -1 only when the reply parsed. On JSONException it keeps
                // its old value while confId is already empty.
                proxy.confId = "";
                proxy.wmpfCallState = -1;
                VComLogUtil.logInfo("VComMediaProxy", "call VPSDKCommon. type:32, param:" + command.toString() + ", ret:" + nRet);
            } catch (JSONException e) {
                nRet = 106;
            }
        }
        VComLogUtil.logInfo("VComMediaProxy", "call VCOM_WMPFVideoHangup. ret:" + nRet);

        return nRet;
    }
    
    //组播地址查询和创建
    public String VCOM_MediaFileControl(int iStreamID, int nMutiCast, String strMediaUI ) 
    {
        String strRes = VComMediaProxy.getInstance().mediaFileControl(iStreamID, nMutiCast, strMediaUI );
        return strRes;
    }
    /**
     * 加载媒体资源
     * @param strUserCode     用户账号
     * @param iStreamID       推送的流ID
     * @param strPath         资源路径
     * @param strDirectStream 直连流参数
     * @param iMutiCast       业务组MutiCast ID
     * @param strArgs         其他参数
     * @return
     */
    public int VCOM_MediaResourceLoad(  String strUserCode, int iStreamID, String strPath, 
                                        String strDirectStream, int iMutiCast, String strArgs)
    {
        // iMutiCast moves ahead of strPath and strDirectStream in the proxy call.
        int nRes = VComMediaProxy.getInstance().loadMediaResource(strUserCode, iStreamID, iMutiCast, strPath, strDirectStream, strArgs);                              
        return nRes;
    }
    
    /**
     * 卸载媒体资源
     * @param strUserCode 用户账号
     * @param strParam    其他参数
     * @return
     */
    public int VCOM_MediaResourceUnload(  String strUserCode, String strParam )
    {
        int nRes = VComMediaProxy.getInstance().unloadMediaResource(strUserCode, strParam );
        return nRes;
    }
    //=========文件传输相关接口==========
    
    /*函数说明:独立文件传送参数配置。
     * 输入参数:sid 指定文件传送ID
     *          sTransMode 传送模式
     *          strParamsJSONS 传送控制参数 Json格式串。
     */
    public int      VCOM_SetSendFileConfig(    String sid,        String sTransMode, 
                                                 String strParamsJSONS )
    {
        int ret = 0;
        
        ret = VComMediaProxy.getInstance().setSendFileConfig( sid,    sTransMode,  strParamsJSONS );
        
        return ret;
    }
    
    /**
     * 添加文件传输配置，此函数主要在自定义音视频数据的时候生成配置
     * @param rgb：       图像数据缓冲区
     * @param width：     保存图像宽度
     * @param height：    保存图像高度
     * @param sid：       文件传送ID
     * @param strParamsJSONS:回传参数 JSON格式
     * @return          0:调用成功
     */
    public int  VCOM_SetSendFileConfigEx(final ByteBuffer rgb,int width,int height,  String sid,  String strParamsJSONS)
    {
        int ret;            
        ret = VComMediaProxy.getInstance().setSendFileConfigEx( rgb ,  width , height , sid, strParamsJSONS );

        return ret;
    }
    
    /**
     * 文件传送控制操作接口
     * @param iControlType  控制操作类型
     * @param sid           文件传送ID
     * @param nOptionType   选项类型
     * @param strImageInfo  图像信息
     * @return
     */
    public int VCOM_SendFileControl  ( int iControlType, int sid, int nOptionType,  String strImageInfo)
    {
        int ret = 0;

        ret =  VComMediaProxy.getInstance().sendFileControl( iControlType,  sid, nOptionType,strImageInfo );

        return ret ;
    }

    public String VCOM_GetSendFileDetails  ( int iControlType,  int nOptionType)
    {
        String sRes =  VComMediaProxy.getInstance().getSendFileDetails( iControlType,  nOptionType);

        return sRes ;
    }
    
    public String VCOM_PushStreamControl( int strAPI, String strParam ) 
    {
        String strRes = VComMediaProxy.getInstance().pushStreamControl( strAPI, strParam );
        return strRes;
    }
    
    public String VCOM_PullStreamControl( int strAPI, String strParam ) 
    {
        String strRes = VComMediaProxy.getInstance().pullStreamControl( strAPI, strParam );
        return strRes;
    }

    public ViewGroup VCOM_GetLocalVideoRenderViewGroup(String strUserCode, int iStreamID ) 
    {
        return VComMediaProxy.getInstance().getLocalVideoRenderViewGroup( iStreamID, strUserCode );
    }

    //取实际的ViewGroup
    public ViewGroup VCOM_GetRemoteVideoRenderViewGroup(String strUserCode, int iStreamID ) 
    {
        // The proxy takes the stream ID before the user code.
        return VComMediaProxy.getInstance().getRemoteVideoRenderViewGroup( iStreamID, strUserCode );
    }
    
    /******************************************************************************************************************************************
     * 拉流功能
     ******************************************************************************************************************************************/
    
    //拉取流函数，按直播ID找到对应流通道后设置远端渲染
    public View  VCOM_SetPullStreamRender( int nLiveID, ViewGroup vec, Context context )
    {
        VComMediaProxy proxy = VComMediaProxy.getInstance();
        View view = null;
        if (proxy.isInitialized) {
            int iStreamID;
            // The live-ID lookup runs under the map's lock, but the render call below runs outside
            // it.
            synchronized (proxy.liveIdChannelMap) {
                if (!proxy.liveIdChannelMap.containsKey(nLiveID)) {
                    VComLogUtil.logError("VComMediaProxy", "VPSetPullStreamRender: The liveid is invalid. liveid:" + nLiveID);
                    // An unknown live ID returns null after logging an error. An uninitialized SDK
                    // also returns null, but without logging.
                    return view;
                }
                iStreamID = proxy.liveIdChannelMap.get(nLiveID);
            }
            // Pull streams are rendered under the fixed user code "__VComPullLiveUser__" with an
            // empty option, not under a user supplied by the caller.
            view = proxy.setRemoteVideoRender("__VComPullLiveUser__", iStreamID, vec, context, "");
        }
        return view;
    }
    
}
