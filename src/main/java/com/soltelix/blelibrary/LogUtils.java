/*
 * Routes library log messages to Android's logcat and, once a uni-app JavaScript callback is
 * registered, to that callback too, keeping the callback alive for repeated calls. The callback
 * and a DEBUG flag are static and decide for each method whether anything is emitted. Calling
 * getInstance with a callback registers it and turns DEBUG off, so from then on output depends on
 * the callback alone. The class also bundles helpers that convert between bytes, hex strings and
 * ByteBuffers.
 */
package com.soltelix.blelibrary;

import android.annotation.SuppressLint;
import android.util.Log;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * LogUtils.log
 */
public final class LogUtils {
    private static final String TAG = "LogUtils";
    /**
     * True until getInstance with a callback runs; while true, methods that write to logcat do so
     * even with no callback registered.
     */
    private static Boolean DEBUG = true;
    @SuppressLint("StaticFieldLeak")
    private static UniJSCallback callback;
    @SuppressLint("StaticFieldLeak")

    private static LogUtils instance;

    /**
     * Stores the callback in the static field, so the static log methods see it without needing
     * the instance.
     */
    private LogUtils(UniJSCallback cb) {
        callback = cb;
    }

    /**
     * Returns null until getInstance with a callback has been called at least once.
     */
    public static LogUtils getInstance() {
        return instance;
    }

    /**
     * 获取log的实例
     */
    public static LogUtils getInstance(UniJSCallback cb) {
        // Only the first call creates the instance and stores its callback; later calls keep the
        // original callback and ignore the argument.
        synchronized (Void.class) {
            if (instance == null) {
                synchronized (Void.class) {
                    if (instance == null) {
                        instance = new LogUtils(cb);
                    }
                }
            }
        }
        // Runs on every call, not just the first, so any call switches off logcat output that
        // relied on DEBUG alone.
        DEBUG = false;
        return instance;
    }

    /**
     * Verbose, the tag is ignored
     */
    public static void v(String tag, String msg) {
        // The message goes to logcat under the fixed TAG rather than the caller's tag.
        if (callback != null || DEBUG) {
            Log.i(TAG, msg);
            if (callback != null) {
                callback.invokeAndKeepAlive(msg);
            }
        }
    }

    /**
     * Verbose
     */
    public static void v(String msg) {
        if (callback != null || DEBUG) {
            Log.i(TAG, msg);
            if (callback != null) {
                callback.invokeAndKeepAlive(msg);
            }
        }
    }

    /**
     * Debug, the tag is ignored
     */
    public static void d(String tag, String msg) {
        if (callback != null || DEBUG) {
            Log.i(TAG, msg);
            if (callback != null) {
                callback.invokeAndKeepAlive(msg);
            }
        }
    }

    /**
     * Debug
     */
    public static void d(String msg) {
        if (callback != null || DEBUG) {
            Log.i(TAG, msg);
            if (callback != null) {
                callback.invokeAndKeepAlive(msg);
            }
        }
    }

    /**
     * Info, the tag is ignored
     */
    public static void i(String tag, String msg) {
        if (callback != null || DEBUG) {
            Log.i(TAG, msg);
            if (callback != null) {
                callback.invokeAndKeepAlive(msg);
            }
        }
    }

    /**
     * Info, only forwarded to the callback
     */
    public static void i(String msg) {
        // With no callback this does nothing even while DEBUG is true, since logcat is skipped.
        if (callback != null || DEBUG) {
            if (callback != null) {
                callback.invokeAndKeepAlive(msg);
            }
        }
    }

    /**
     * Warn, the tag is ignored
     */
    public static void w(String tag, String msg) {
        if (callback != null || DEBUG) {
            Log.i(TAG, msg);
            if (callback != null) {
                callback.invokeAndKeepAlive(msg);
            }
        }
    }

    /**
     * Warn, only forwarded to the callback
     */
    public static void w(String msg) {
        if (callback != null || DEBUG) {
            if (callback != null) {
                callback.invokeAndKeepAlive(msg);
            }
        }
    }

    /**
     * Error, the tag is ignored
     */
    public static void e(String tag, String msg) {
        if (callback != null || DEBUG) {
            Log.i(TAG, msg);

            if (callback != null) {
                callback.invokeAndKeepAlive(msg);
            }
        }
    }

    /**
     * Error
     */
    public static void e(String msg) {
        if (callback != null || DEBUG) {
            Log.i(TAG, msg);
            if (callback != null) {
                callback.invokeAndKeepAlive(msg);
            }
        }
    }

    /**
     * The What a Terrible Failure
     */
    public static void wtf(String msg, Object... args) {
        // Writes to logcat whatever the flags say; args are not used.
        Log.i(TAG, msg);
        if (callback != null || DEBUG) {

            if (callback != null) {
                callback.invokeAndKeepAlive(msg);
            }
        }
    }

    /**
     * 将16进制字符串转换为byte[]
     */
    public static byte[] hexStr2Byte(String str) {
        // Expects an even-length hex string, so "0AFF" gives {10, -1}; with an odd length the last
        // pair runs past the end and substring throws.
        byte[] ret = new byte[str.length() / 2];
        for (int i = 0; i < str.length(); i = i + 2) {
            int index = i / 2;
            ret[index] = (byte) Integer.parseInt(str.substring(i, i + 2), 16);
        }
        return ret;
    }

    /**
     * byte[]转换为16进制字符串
     */
    public static String byte2HexStr(byte[] b) {
        // Null or empty input yields a single space, not an empty string.
        if (b == null || b.length < 1) return " ";
        String stmp;
        StringBuilder sb = new StringBuilder();
        for (byte value : b) {
            // Masking with 0xff keeps negative bytes at two digits, so -1 prints as FF.
            stmp = String.format("%02X", value & 0xff);
            sb.append(stmp);
        }
        return sb.toString();
    }

    /**
     * 字符串转16进制
     */
    public static String hexStringToStr(String value) {
        // Encodes text as lowercase hex of its UTF-8 bytes, so "A" gives "41".
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        StringBuilder str = new StringBuilder();
        for (byte bte : bytes) {
            str.append(String.format("%02x", bte & 0xFF));
        }
        return str.toString();
    }

    /**
     * The What a Terrible Failure
     */
    public static void wtf(Object object) {
        if (callback != null || DEBUG) {
            if (callback != null) {
                // Passes the object itself, not its string form, to the callback.
                callback.invokeAndKeepAlive(object);
            }
        }
    }

    /**
     * 将ByteBuffer转换为byte[]
     *
     * @param buffer ByteBuffer
     * @return byte[]
     */
    public static byte[] byteBufferToBytes(ByteBuffer buffer) {
        // Sizes the array to the bytes between position and limit; get then moves position up to
        // limit. A read-only buffer returns null without being read.
        byte[] data = new byte[buffer.limit() - buffer.position()];
        if (buffer.isReadOnly()) {
            return null;
        }
        buffer.get(data);
        return data;
    }

    /**
     * JSON
     */
    public static void json(String msg) {
        // Forwarded to the callback unchanged, with no formatting.
        if (callback != null || DEBUG) {
            if (callback != null) {
                callback.invokeAndKeepAlive(msg);
            }
        }
    }

    /**
     * xml
     */
    public static void xml(String xml) {
        // Like json, only the callback receives the text.
        if (callback != null || DEBUG) {
            if (callback != null) {
                callback.invokeAndKeepAlive(xml);
            }
        }
    }
}
