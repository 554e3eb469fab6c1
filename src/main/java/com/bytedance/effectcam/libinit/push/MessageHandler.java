/*
 * Receives push messages as a MessageReceiverService and turns each one into a system
 * notification. The JSON body is parsed into a PushMessage: its title and text fill the
 * notification, and PushIntentManager resolves its open_url into the Intent run on tap. Its
 * image_url chooses the large icon. On Android O and later a channel is created before posting,
 * and nothing is posted when the user has turned off notifications for the app.
 */
package com.bytedance.effectcam.libinit.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.libinit.push.intentbuilder.PushIntentManager;
import com.bytedance.effectcam.utils.bitmap.GlideBitmapFetcher;
import com.ss.android.newmedia.message.MessageReceiverService;

public class MessageHandler extends MessageReceiverService {
    private static final boolean DEBUG = false;

    private static final String CHANNEL_ID = "MessageHandler";
    private static final String TAG = "MessageHandler";

    private static final String SCHEME_MAIN = "effectcam://main";

    private static final String SCENE_MESSAGE = "MessageScene";
    private static final String SCENE_PROFILE = "ProfileScene";
    private static final String SCENE_RANK = "RankScene";

    private static final String KEY_IS_SELF = "isSelf";
    private static final String KEY_SHOW_ACHV = "show_achv";
    private static final String KEY_ACHV_TITLE = "achv_title";
    private static final String KEY_ACHV_MSG = "achv_msg";

    /**
     * 接收推送消息
     */
    @Override
    public void onHandMessage(Context context, int type, String messageBody, int from, String extra) {
        PushMessage msg = PushMessage.parse(messageBody);
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // When notifications are disabled the message is dropped, not queued or retried.
        if (manager.areNotificationsEnabled()) {
            NotificationCompat.Builder notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.status_icon_l)
                    .setContentTitle(msg.getTitle())
                    .setContentText(msg.getText())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true);
            Intent showInAppNotificationIntent = PushIntentManager.getContentIntent(msg);
            // Request code 0 and flags 0 are used for every message, so two messages whose Intents
            // have the same action and data get the same PendingIntent.
            PendingIntent notificationClickPendingIntent =
                    PendingIntent.getActivity(context, 0, showInAppNotificationIntent, 0);
            notification.setContentIntent(notificationClickPendingIntent);
            setupLargeIcon(context, notification, msg);

            // Channels exist only from API 26. Creating a channel whose ID already exists does not
            // add a second one, so this can run for every message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                        CHANNEL_ID,
                        context.getString(R.string.push_notification_channel),
                        NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);
                notification.setChannelId(channel.getId());
            }

            // The message id is the notification id, so a new push with the same id replaces the
            // one on screen. A body without an id parses to 0, so all such messages replace each
            // other.
            manager.notify(msg.getId(), notification.build());
        }
    }

    private void setupLargeIcon(Context context, NotificationCompat.Builder notification, PushMessage msg) {
        String imageUrl = msg.getImageUrl();
        // Only a null image_url gets the launcher icon; an empty string still goes to the fetcher.
        if (imageUrl == null) {
            setupLargeIconDefault(context, notification);
            return;
        }

        GlideBitmapFetcher bitmapFetcher = new GlideBitmapFetcher(context);
        Bitmap bitmap = bitmapFetcher.fetchBitmapFromUrl(imageUrl);
        notification.setLargeIcon(bitmap);
    }

    private void setupLargeIconDefault(Context context, NotificationCompat.Builder notification) {
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        notification.setLargeIcon(largeIcon);
    }
}
