/*
 * Drives one progress notification for the app under a fixed id. show must be called first: it
 * gets the NotificationManager and creates a builder with the title, text and icon, but posts
 * nothing. updateProgress and updateText change the builder, rebuild it and post under the same
 * id, replacing what is shown. cancel removes the notification. The update methods return this so
 * calls can be chained.
 */
package cn.belreren.ezg.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * 通知进度条工具类
 */

public class NotificationHelper {
    private int notificationId;
    private NotificationManager notificationManager;
    private android.support.v7.app.NotificationCompat.Builder builder;
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
        // The id is always 1, so every helper instance in the app posts to the same slot and
        // replaces the others' notifications.
        notificationId = 1;
    }

    public NotificationHelper show(String contentTitle, String contentText, int icon) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new android.support.v7.app.NotificationCompat.Builder(context);
        builder.setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(icon);
        return this;
    }

    public NotificationHelper updateProgress(int totalProgress, int progress, boolean indeterminate) {
        // For example, (100, 40, false) shows a bar 40% full, while indeterminate true shows a
        // moving bar and ignores the numbers.
        builder.setProgress(totalProgress, progress, indeterminate);
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
        return this;
    }

    public NotificationHelper updateText(String contentText) {
        // A maximum of 0 removes the progress bar, leaving only the new text, such as a final
        // status line.
        builder.setContentText(contentText)
                .setProgress(0, 0, false);

        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
        return this;
    }

    public void cancel() {
        // Relies on notificationManager, which is only set by show.
        notificationManager.cancel(notificationId);
    }

    public android.support.v7.app.NotificationCompat.Builder getBuilder() {
        return builder;
    }
}
