/*
 * Receives Firebase Cloud Messaging messages and turns each one that carries data into either an
 * in-app broadcast or a system notification. onMessageReceived copies the notification title and
 * body and the res_id and res_model data values into instance fields. It then runs
 * MyDisplayByoxRun on the same thread, and that runnable reads those fields back. When
 * isAppIsInBackground reports the app in the foreground, the values go out as a local
 * "pushNotification" broadcast. Otherwise a high-priority notification is posted that opens
 * MainActivity with the resource reference.
 */
package be.galvilia.swhc_android.commons.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.List;

import be.galvilia.swhc_android.MainActivity;
import be.galvilia.swhc_android.R;

import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM_Service";
    private AlertDialog alertDialog;
    private String title;
    private String body;
    private int res_id;
    private String res_model;

    public MyFirebaseMessagingService(){
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {

        if (remoteMessage != null)  {
            // Messages with an empty data map are dropped without any display.
            if (remoteMessage.getData().size() > 0) {

                // Any exception here is printed and the message is not shown, for example from
                // Integer.parseInt when res_id is absent or not a number.
                try {

                    title = remoteMessage.getNotification().getTitle();
                    body = remoteMessage.getNotification().getBody();
                    // The fields are filled before the runnable is built because it reads them
                    // from the outer instance, not from remoteMessage.
                    res_id = Integer.parseInt(remoteMessage.getData().get("res_id"));
                    res_model = remoteMessage.getData().get("res_model");

                    MyDisplayByoxRun myDisplayByoxRun = new MyDisplayByoxRun(remoteMessage);
                    // run() is called directly, so display happens synchronously on the thread
                    // that delivered the message, with no new thread or handler.
                    myDisplayByoxRun.run();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private class MyDisplayByoxRun implements Runnable {
        private final RemoteMessage remoteMessage;

        public MyDisplayByoxRun(RemoteMessage remoteMessage) {
            this.remoteMessage = remoteMessage;
        }

        @Override
        public void run() {

            try {
             if (!isAppIsInBackground(getApplicationContext())) {
                    // Receivers must register for the action "pushNotification". res_id is sent as
                    // an int extra here but as a String extra in the notification branch below.
                    Intent pushNotification = new Intent("pushNotification");
                    pushNotification.putExtra("res_id", MyFirebaseMessagingService.this.res_id);
                    pushNotification.putExtra("res_model", MyFirebaseMessagingService.this.res_model);
                    pushNotification.putExtra("title", MyFirebaseMessagingService.this.title);
                    pushNotification.putExtra("body", MyFirebaseMessagingService.this.body);
                 Log.i(TAG, pushNotification.toString());
                 // The broadcast manager is obtained from the current activity held by the app's
                 // Context singleton rather than from this service.
                 LocalBroadcastManager.getInstance(be.galvilia.swhc_android.commons.Context.getInstance()
                         .getCurrentActivity()).sendBroadcast(pushNotification);

                } else {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                    builder.setStyle(new NotificationCompat.InboxStyle());

                    Intent intentNotification = new Intent(getApplicationContext(), MainActivity.class);
                    intentNotification.putExtra("res_notif", true);
                    intentNotification.putExtra("res_id", String.valueOf(MyFirebaseMessagingService.this.res_id));
                    intentNotification.putExtra("res_model",  MyFirebaseMessagingService.this.res_model);
                    // CLEAR_TOP brings an existing MainActivity in the task to the front and
                    // removes the activities above it.
                    intentNotification.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                    // overwrites its extras, so the notification opens with the latest message's
                    // res_id and res_model.
                    PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                            intentNotification, PendingIntent.FLAG_UPDATE_CURRENT);


                    builder.setContentIntent(pIntent);
                    builder.setSmallIcon(R.mipmap.ic_launcher)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setContentTitle(remoteMessage.getNotification().getTitle())
                            .setContentText(remoteMessage.getNotification().getBody());

                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // The fixed id 0 makes each new notification replace the previous one instead
                    // of stacking.
                    mNotificationManager.notify(0, builder.build());
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.report(e);
            }
        }
    }

    /**
     * Starts from true and flips to false only on a match. On API 21 and later it scans running
     * processes for one with foreground importance whose package list contains this app's package.
     * On older versions it compares the package of the top activity of the first running task.
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for(ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if(processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for(String activeProcess : processInfo.pkgList) {
                        if(activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        }
        else {
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if(componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }
}
