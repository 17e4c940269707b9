/*
 * Shows a once-a-day reminder notification that opens SplashActivity, each time the service is
 * started. It uses the current day as a key in the "AVIA_PREFS" preferences to skip days already
 * notified, and stops itself at the end of every start.
 */
package com.wellalin.aviaaspire.alarmnotify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.wellalin.aviaaspire.R;
import com.wellalin.aviaaspire.SplashActivity;

import java.util.Calendar;

public class AlarmServices extends Service {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private NotificationManager mManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // Calendar.MONTH counts from zero, so the fifth day of the first month gives a key
        // beginning "5-0-" followed by the year. Only this key's format has to stay stable for the
        // once-a-day check to hold.
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        try {
            // One flag per calendar day, so the reminder is shown at most once a day
            String key = "" + day + "-" + month + "-" + year;

            // The preferences are loaded on the first start and then reused by later starts of the
            // same instance.
            if (sharedPreferences == null)
                sharedPreferences = getApplicationContext().getSharedPreferences("AVIA_PREFS", Context.MODE_PRIVATE);

            // A day with no stored flag reads as false, so the first start on a new day notifies.
            boolean showedNotification = sharedPreferences.getBoolean(key, false);

            if (!showedNotification) {

                mManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                Intent i = new Intent(getApplicationContext(), SplashActivity.class);
                Notification notification = new Notification(R.drawable.icon, "Remember to input your steps today", Calendar.getInstance().getTimeInMillis());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, i,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // setLatestEventInfo is gone from the SDK; its content intent, title and text
                // are set directly.
                notification.contentIntent = pi;
                notification.extras.putCharSequence(Notification.EXTRA_TITLE, "Aspire");
                notification.extras.putCharSequence(Notification.EXTRA_TEXT, "Remember to input your steps today");
                // The id comes from the current time cast to int, which keeps only its low 32
                // bits, so a new notification does not replace an earlier one.
                mManager.notify((int) Calendar.getInstance().getTimeInMillis(), notification);

                // The flag is written only after notify returns, so a failure before this point
                // leaves the day unmarked.
                editor = sharedPreferences.edit();
                editor.putBoolean(key, true);
                editor.commit();

            }

        } catch (Exception e) {

        }
        // This runs after the try block, so the service stops even when an exception ends the work
        // early.
        stopSelf(startId);
    }

}
