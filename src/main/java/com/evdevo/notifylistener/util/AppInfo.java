package com.evdevo.notifylistener.util;

import android.graphics.drawable.Drawable;

/**
 * One installed app, as NotificationUtil lists them.
 */
public class AppInfo {
    public String name;
    public String packageName;
    public Drawable icon;
    /** Installed on internal storage. */
    public boolean isRom;
    /** Not a system app. */
    public boolean isUser;
}
