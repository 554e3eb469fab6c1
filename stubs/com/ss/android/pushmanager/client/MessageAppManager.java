// Stand-in for the push SDK's MessageAppManager: keeps the app's set-up and hands each arriving message to the app's MessageReceiverService subclass as an intent.
package com.ss.android.pushmanager.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.ss.android.newmedia.message.MessageReceiverService;
import com.ss.android.pushmanager.IMessageContext;

import java.util.HashMap;
import java.util.Map;

public class MessageAppManager {

    private static final MessageAppManager INSTANCE = new MessageAppManager();

    private IMessageContext mMessageContext;
    private final Map<String, String> mDeviceInfo = new HashMap<>();

    public static MessageAppManager inst() {
        return INSTANCE;
    }

    public void initOnApplication(Context context, IMessageContext messageContext) {
        mMessageContext = messageContext;
    }

    /** AppLog's device ids, which the SDK would register with the push server. */
    public synchronized void handleAppLogUpdate(Context context, Map<String, String> deviceInfo) {
        mDeviceInfo.putAll(deviceInfo);
    }

    /**
     * A message has arrived on channel {@code from}: starts the app's MessageReceiverService (the service
     * of the manifest that extends it) with the message as an intent. Returns false when the SDK is not
     * set up or the manifest registers no such service.
     */
    public boolean handleMessage(Context context, int type, String messageBody, int from, String extra) {
        if (mMessageContext == null) {
            return false;
        }
        ServiceInfo receiver = findReceiverService(context);
        if (receiver == null) {
            return false;
        }
        Intent intent = new Intent(MessageReceiverService.ACTION_MESSAGE)
                .setComponent(new ComponentName(receiver.packageName, receiver.name))
                .putExtra(MessageReceiverService.EXTRA_TYPE, type)
                .putExtra(MessageReceiverService.EXTRA_BODY, messageBody)
                .putExtra(MessageReceiverService.EXTRA_FROM, from)
                .putExtra(MessageReceiverService.EXTRA_EXTRA, extra);
        return context.startService(intent) != null;
    }

    private static ServiceInfo findReceiverService(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return null;
            }
            for (ServiceInfo service : info.services) {
                try {
                    if (MessageReceiverService.class.isAssignableFrom(Class.forName(service.name))) {
                        return service;
                    }
                } catch (ClassNotFoundException ignored) {
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }
}
