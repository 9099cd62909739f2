/*
 * A WorkManager task that posts one reminder notification, which opens MainActivity when tapped.
 * doWork calls showNotification, and showNotification runs in this order: it registers the
 * channel, builds the launch intent and the notification, sends a ShowDay1Notification analytics
 * event, and then posts the notification. doWork reports success after every run.
 */
package com.zenretra.guesstheword.presentation.reminder

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zenretra.guesstheword.R
import com.zenretra.guesstheword.presentation.MainActivity
import com.zenretra.guesstheword.presentation.analytics.Analytics
import com.zenretra.guesstheword.presentation.analytics.ShowDay1Notification

class Day1Worker(
    val context: Context, params: WorkerParameters
) : Worker(context, params) {

    private fun createNotificationChannel() {
        // Notification channels exist only from Android 8.0 (API 26), so older versions post
        // without one. Registering an id that already exists does not reset the user's settings
        // for that channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.notification_channel_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(
                context.getString(R.string.notification_channel_id), name, importance
            )
            with(NotificationManagerCompat.from(context)) {
                createNotificationChannel(channel)
            }
        }
    }

    private fun showNotification() {
        createNotificationChannel()

        val intent = Intent(context, MainActivity::class.java).apply {
            // If MainActivity is already at the top of its task, the intent goes to it through
            // onNewIntent and no new instance is created. Any activities above it are cleared.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra(MainActivity.LOG_CLICK_DAY_1_NOTIFICATION, true)
        }

        // The time, cut down to an Int, gives a new request code and notification id on each run.
        // FLAG_UPDATE_CURRENT then normally finds no earlier PendingIntent to overwrite.
        val requestCode = System.currentTimeMillis().toInt()
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val builder = NotificationCompat
            .Builder(
                context,
                context.getString(R.string.notification_channel_id)
            )
            .setContentTitle(context.getString(R.string.notification_day_1_title))
            .setSmallIcon(R.drawable.ic_stat_bubble_chart)
            .setColor(ContextCompat.getColor(context, R.color.blue_2D9CDB))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setContentText(context.getString(R.string.notification_day_1_message))

        with(NotificationManagerCompat.from(context)) {
            Analytics.sendEvent(ShowDay1Notification())
            notify(requestCode, builder.build())
        }
    }

    override fun doWork(): Result {
        showNotification()
        return Result.success()
    }
}
