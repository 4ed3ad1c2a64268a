/*
 * Carries the parameters of one video call; fastjson fills it from the JS JSON and VideoApp hands
 * it on to IntentVideo. The outer bean holds account and stream settings in a nested DataModel,
 * the peer device in a nested Device, and two durations of its own. Every class here implements
 * Serializable and holds only primitives, Strings, a Double or each other, so a whole bean can be
 * serialized. getData builds a fully populated bean without any JSON.
 */
package com.example.video.bean;

import java.io.Serializable;

public class CallVideoBean implements Serializable {

    /**
     * 账号信息
     */
    private DataModel model;
    /**
     * device信息
     */
    private Device devDic;
    /**
     * Both durations stay 0 when the JSON omits them, and getData sets neither.
     */
    private int videoTime;// 视频最大通话时长
    private int waitDuration;

    /**
     * Returns a new bean on each call with fixed values: video_type 5, wait_time 60, limit_time
     * 300, bitRate 380, FPS 8 and platform "Android". The display size, callType, isFull,
     * videoRatio and both outer durations are left at 0 or null.
     */
    public static CallVideoBean getData() {
        CallVideoBean bean = new CallVideoBean();
        DataModel model = new DataModel();
        model.setConnection_address("asrtest.garreza.net:8030");
        model.setAppkey("YOUR_VCOM_APPKEY");
        model.setUsername("test_user_1");
        model.setPassword("");
        model.setVideo_type(5);
        model.setVideo_id("123456_test_user_1");
        model.setImei("123456");
        model.setDevice_username("shebei_name");
        model.setWait_time(60);
        model.setLimit_time(300);
        model.setBitRate(380);
        model.setFPS(8);
        model.setPlatform("Android");
        bean.setModel(model);
        Device device = new Device();
        device.setAvator("https://www.bejson.com/static/bejson/img/qq/bejson-q.png");
        device.setImei("123456");
        device.setName("shebei_name");
        bean.setDevDic(device);
        return bean;
    }

    /**
     * Needs both model and devDic to be set, since each is dereferenced with toString(); the
     * nested toString methods print null fields as "null".
     */
    @Override
    public String toString() {
        return "CallVideoBean{" +
                "model=" + model.toString() +
                ", devDic=" + devDic.toString() +
                ", videoTime=" + videoTime +
                ", waitDuration=" + waitDuration +
                '}';
    }

    public Device getDevDic() {
        return devDic;
    }

    public DataModel getModel() {
        return model;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public int getWaitDuration() {
        return waitDuration;
    }

    public void setDevDic(Device devDic) {
        this.devDic = devDic;
    }

    public void setModel(DataModel model) {
        this.model = model;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public void setWaitDuration(int waitDuration) {
        this.waitDuration = waitDuration;
    }

    /**
     * Peer device description made of imei, name and avator, all Strings that stay null unless
     * set.
     */
    public static class Device implements Serializable {
        private String imei;
        private String name;
        private String avator;

        @Override
        public String toString() {
            return "Device{" +
                    "imei='" + imei + '\'' +
                    ", name='" + name + '\'' +
                    ", avator='" + avator + '\'' +
                    '}';
        }

        public String getAvator() {
            return avator;
        }

        public String getImei() {
            return imei;
        }

        public String getName() {
            return name;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    /**
     * Connection, credential and stream settings for one call. fastjson derives JSON keys from the
     * setter names, so for example setVideo_id reads "video_id" and setWait_time reads
     * "wait_time".
     */
    public static class DataModel implements Serializable {

        /**
         * 服务器
         */
        private String connection_address;
        /**
         * 用户信息
         */
        private String appkey;
        private String username;
        private String password;

        private int video_type;
        private String video_id;
        private String imei;
        private String device_username;// 设备名称
        private int wait_time;// 视频挂断等待时长
        private int limit_time;// 最大通话时间
        /**
         * Width and height default to 0 when absent, and getData leaves them at 0 as well.
         */
        private int distinguishability_width;//界面宽度
        private int distinguishability_heiger;// 界面高度
        private int bitRate;// 码率
        private int FPS;// 帧率
        private String platform;
        /**
         * Defaults to 0 when absent from the JSON.
         */
        private int callType;
        /**
         * A plain int, so an absent value reads as 0, which is not the fill-screen value 1.
         */
        private int isFull;// 1: the remote video fills the screen
        /**
         * Boxed Double, so it is null when the JSON omits it; callers that unbox getVideoRatio
         * must check for null first.
         */
        private Double videoRatio;// width / height of the remote video when it fills the screen

        /**
         * isFull and videoRatio are not included in this string.
         */
        @Override
        public String toString() {
            return "DataModel{" +
                    "connection_address='" + connection_address + '\'' +
                    ", appkey='" + appkey + '\'' +
                    ", username='" + username + '\'' +
                    ", password='" + password + '\'' +
                    ", video_type=" + video_type +
                    ", video_id='" + video_id + '\'' +
                    ", imei='" + imei + '\'' +
                    ", device_username='" + device_username + '\'' +
                    ", wait_time=" + wait_time +
                    ", limit_time=" + limit_time +
                    ", distinguishability_width=" + distinguishability_width +
                    ", distinguishability_heiger=" + distinguishability_heiger +
                    ", bitRate=" + bitRate +
                    ", FPS=" + FPS +
                    ", platform='" + platform + '\'' +
                    ", callType=" + callType +
                    '}';
        }

        public String getAppkey() {
            return appkey;
        }

        public int getBitRate() {
            return bitRate;
        }

        public int getCallType() {
            return callType;
        }

        public int getIsFull() {
            return isFull;
        }

        public Double getVideoRatio() {
            return videoRatio;
        }

        public String getConnection_address() {
            return connection_address;
        }

        public String getDevice_username() {
            return device_username;
        }

        public int getDistinguishability_heiger() {
            return distinguishability_heiger;
        }

        public int getDistinguishability_width() {
            return distinguishability_width;
        }

        public int getFPS() {
            return FPS;
        }

        public String getImei() {
            return imei;
        }

        public int getLimit_time() {
            return limit_time;
        }

        public String getPassword() {
            return password;
        }

        public String getPlatform() {
            return platform;
        }

        public String getUsername() {
            return username;
        }

        public String getVideo_id() {
            return video_id;
        }

        public int getVideo_type() {
            return video_type;
        }

        public int getWait_time() {
            return wait_time;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public void setBitRate(int bitRate) {
            this.bitRate = bitRate;
        }

        public void setCallType(int callType) {
            this.callType = callType;
        }

        public void setIsFull(int isFull) {
            this.isFull = isFull;
        }

        public void setVideoRatio(Double videoRatio) {
            this.videoRatio = videoRatio;
        }

        public void setConnection_address(String connection_address) {
            this.connection_address = connection_address;
        }

        public void setDevice_username(String device_username) {
            this.device_username = device_username;
        }

        public void setDistinguishability_heiger(int distinguishability_heiger) {
            this.distinguishability_heiger = distinguishability_heiger;
        }

        public void setDistinguishability_width(int distinguishability_width) {
            this.distinguishability_width = distinguishability_width;
        }

        public void setFPS(int FPS) {
            this.FPS = FPS;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setLimit_time(int limit_time) {
            this.limit_time = limit_time;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public void setVideo_type(int video_type) {
            this.video_type = video_type;
        }

        public void setWait_time(int wait_time) {
            this.wait_time = wait_time;
        }
    }

}
