/*
 * Forwards log messages to android.util.Log at error, debug, info, warn and verbose levels, but
 * only while ComponentMap.DEBUG is true. The flag is read on every call, so a change to it takes
 * effect at once. Each level has one overload that takes an explicit tag and one that uses the
 * fixed TAG.
 */
package com.ixmelia.jybdmapuniapptool.map;

import android.util.Log;

import com.ixmelia.jybdmapuniapptool.ComponentMap;

public class LogUtil {
    /**
     * Tag that the one-argument overloads use, so all of their output can be filtered under a
     * single name.
     */
    private static final String TAG = "TAG";

    /**
     * Only the Log call is skipped when DEBUG is false, so the caller still builds the message
     * string.
     */
    public static void e(String tag , String msg){
        if(ComponentMap.DEBUG){
            Log.e(tag , msg);
        }
    }
    public static void d(String tag , String msg){
        if(ComponentMap.DEBUG){
            Log.d(tag , msg);
        }
    }
    public static void i(String tag , String msg){
        if(ComponentMap.DEBUG){
            Log.i(tag , msg);
        }
    }
    public static void w(String tag , String msg){
        if(ComponentMap.DEBUG){
            Log.w(tag , msg);
        }
    }
    public static void v(String tag , String msg){
        if(ComponentMap.DEBUG){
            Log.v(tag , msg);
        }
    }
    public static void e(String msg){
        if(ComponentMap.DEBUG){
            Log.e(TAG , msg);
        }
    }
    public static void d(String msg){
        if(ComponentMap.DEBUG){
            Log.d(TAG , msg);
        }
    }
    public static void i(String msg){
        if(ComponentMap.DEBUG){
            Log.i(TAG , msg);
        }
    }
    public static void w(String msg){
        if(ComponentMap.DEBUG){
            Log.w(TAG , msg);
        }
        
    }
    public static void v(String msg){
        if(ComponentMap.DEBUG){
            Log.v(TAG , msg);
        }
        
    }
}
