/*
 * Holds a Realtek GATT DFU adapter for firmware updates. The constructor builds it from a Context,
 * initialize hands it the SDK callback, and getAdapter exposes it for further calls. A static
 * helper turns the SDK's numeric progress states into Chinese labels for display.
 */
package com.jy.watch.realtekbt;

import android.content.Context;

import com.realsil.sdk.dfu.utils.DfuAdapter;
import com.realsil.sdk.dfu.utils.GattDfuAdapter;

public class RealtekDfuManage {
    private boolean isHid = false;
    private GattDfuAdapter mAdapter;

    public static final int TYPE_ADAPTER_HID = 0;
    public static final int TYPE_ADAPTER_GATT = 1;
    public static final int TYPE_ADAPTER_HEADSET = 2;
    public static final int TYPE_ADAPTER_SPP = 3;
    public static final int TYPE_ADAPTER_USB = 4;

    // 无论type为何值, 均使用GATT适配器
    public RealtekDfuManage(Context context,int type){
        mAdapter = new GattDfuAdapter(context);
    }
    public void initialize(DfuAdapter.DfuHelperCallback callback){
        mAdapter.initialize(callback);
    }

    /**
     * Returns a label string, not a resource id. Codes 257–260 and 513–527 are mapped. 515 and 519
     * share the device-search label, and 516 and 520 share the connect label. 526 and any other
     * value get the unknown label.
     */
    public static String getProgressStateResId(int state) {
        switch (state) {
            case 257:
                return "准备升级";
            case 258:
                return "固件激活成功";
            case 259:
                return "已取消";
            case 260:
                return "处理错误…";
            case 513:
                return "初始化";
            case 514:
                return "启动中";
            case 515:
            case 519:
                return "搜索设备";
            case 516:
            case 520:
                return "连接设备";
            case 517:
                return "准备升级环境";
            case 518:
                return "进入升级模式";
            case 521:
                return "正在升级";
            case 522:
                return "正在HandOver";
            case 523:
                return "等待激活固件";
            case 524:
                return "固件激活中";
            case 525:
                return "等待取消…";
            case 527:
                return "正在搜索副耳设备 …";
            default:
                return "未知";
        }
    }

    public GattDfuAdapter getAdapter(){
        return mAdapter;
    }
}
