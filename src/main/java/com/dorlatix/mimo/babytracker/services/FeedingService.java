/*
 * Holds a low-importance ongoing notification while a feeding runs, branching on the action of
 * each start intent. The start action creates the notification channel where the platform has
 * channels, builds a notification that reopens MainActivity, and promotes the service to the
 * foreground. The stop action removes that notification and stops the service. Any other action
 * does nothing.
 */
package com.dorlatix.mimo.babytracker.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.dorlatix.mimo.babytracker.Constants;
import com.dorlatix.mimo.babytracker.MainActivity;
import com.dorlatix.mimo.babytracker.R;

/**
 * Keeps a notification in the foreground while a breastfeeding runs. FeedingActivity and
 * HomeFragment start it with FEEDING_STARTFOREGROUND_ACTION when a feeding starts and with
 * FEEDING_STOPFOREGROUND_ACTION when it ends.
 */
public class FeedingService extends Service {

    private static final String CHANNEL_ID = "feeding";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if (Constants.FEEDING_STARTFOREGROUND_ACTION.equals(action)) {
            // Channels exist only from API 26. On older versions NotificationCompat ignores the
            // channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        getString(R.string.feeding), NotificationManager.IMPORTANCE_LOW);
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            }
            // A tap on the notification brings the app back.
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.setAction(Constants.MAIN_ACTION);
            // Starts MainActivity in a fresh task, clearing whatever task it had.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, 0);

            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle(getString(R.string.feeding))
                    .setContentText(getString(R.string.feeding_in_progress))
                    .setSmallIcon(R.drawable.ic_play_arrow_black_24dp)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .build();
            // FeedingTest looks the notification up by this same id.
            startForeground(Constants.FOREGROUND_SERVICE_NOTIFICATION, notification);
        } else if (Constants.FEEDING_STOPFOREGROUND_ACTION.equals(action)) {
            // true removes the notification along with the foreground state.
            stopForeground(true);
            stopSelf();
        }
        // If the process is killed, the system does not restart the service until another start
        // command arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
