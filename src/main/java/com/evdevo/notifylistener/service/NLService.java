package com.evdevo.notifylistener.service;

import android.service.notification.NotificationListenerService;

/**
 * The app's notification listener. Being enabled is what the app checks
 * (NotificationUtil.isNotificationServiceEnable, Utils.isEnabled); it handles no notification.
 */
public class NLService extends NotificationListenerService {
}
