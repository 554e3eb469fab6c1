// Stand-in for the push SDK's MessageReceiverService: the app's subclass (a manifest service) gets each pushed message as an intent, handled on a worker thread.
package com.ss.android.newmedia.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class MessageReceiverService extends IntentService {

    public static final String ACTION_MESSAGE = "com.ss.android.message.action.PUSH_MESSAGE";
    public static final String EXTRA_TYPE = "message_type";
    public static final String EXTRA_BODY = "message_body";
    public static final String EXTRA_FROM = "message_from";
    public static final String EXTRA_EXTRA = "message_extra";

    public MessageReceiverService() {
        super("MessageReceiverService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ACTION_MESSAGE.equals(intent.getAction())) {
            return;
        }
        onHandMessage(this, intent.getIntExtra(EXTRA_TYPE, 0), intent.getStringExtra(EXTRA_BODY),
                intent.getIntExtra(EXTRA_FROM, 0), intent.getStringExtra(EXTRA_EXTRA));
    }

    public abstract void onHandMessage(Context context, int type, String messageBody, int from, String extra);
}
