/*
 * Saves each incoming OneSignal remote notification as a dated row in a local database, then hands
 * the notification back to OneSignal.
 */
package com.galnonex.colyazilim.utils;

import android.content.Context;

import com.galnonex.colyazilim.data.NotificationData;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NotificationServiceExtension implements OneSignal.OSRemoteNotificationReceivedHandler {

    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent receivedEvent) {

        OSNotification notification = receivedEvent.getNotification();

        Date currentTime = Calendar.getInstance().getTime();
        // Keeps only the day, month and year, dash-separated and in the device locale, so the time
        // of arrival is not stored.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

        NotificationDBHelper notificationDBHelper = new NotificationDBHelper(context);
        NotificationData notificationData = new NotificationData();
        notificationData.setTitle(notification.getTitle());
        notificationData.setText(notification.getBody());
        notificationData.setDate(simpleDateFormat.format(currentTime));

        if (notification.getLaunchURL() != null) {
            notificationData.setUrl(notification.getLaunchURL());
        } else {
            // Stores the literal "no_url" so a null launch URL is never saved.
            notificationData.setUrl("no_url");
        }
        notificationDBHelper.insertData(notificationData);
        // A new helper is opened for each notification and closed right after its single insert.
        notificationDBHelper.close();
        // Runs only after the row is written, so OneSignal resumes handling the notification once
        // the database work is done.
        receivedEvent.complete(notification);
    }
}
