package com.privevia.wall_paper.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

/**
 * Keeps a service's process in the foreground with an ongoing notification.
 */
public class ProcessKeeper {

    private static final String CHANNEL_ID = "process_keeper";

    /**
     * Puts the service in the foreground under the given notification id; on O and later the
     * notification goes to its own low-importance channel.
     */
    public static void startForeground(Service service, int id) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm =
                    (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getApplicationInfo().loadLabel(service.getPackageManager()),
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(service, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(service);
        }
        builder.setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(service.getApplicationInfo().loadLabel(service.getPackageManager()))
                .setOngoing(true);
        service.startForeground(id, builder.build());
    }
}
