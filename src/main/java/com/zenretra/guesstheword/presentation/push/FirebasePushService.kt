/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification payload into local
 * notifications. onMessageReceived takes the title and body and passes them to showNotification,
 * which builds a notification that opens MainActivity when tapped. It posts to the channel id that
 * Day1Worker registers and does not create that channel itself.
 */
package com.zenretra.guesstheword.presentation.push

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zenretra.guesstheword.R
import com.zenretra.guesstheword.presentation.MainActivity

class FirebasePushService : FirebaseMessagingService() {

    private fun showNotification(title: String, message: String) {
        val intent = Intent(this, MainActivity::class.java)
        // The current time, cut down to an Int, is used both as the PendingIntent request code and
        // as the notification id, so each message gets its own entry instead of replacing the last
        // one.
        val requestCode = System.currentTimeMillis().toInt()
        val pendingIntent = PendingIntent.getActivity(
            this, requestCode, intent,
            PendingIntent.FLAG_CANCEL_CURRENT
        )

        val builder = NotificationCompat
            .Builder(
                this,
                getString(R.string.notification_channel_id)
            )
            .setContentTitle(title)
            .setSmallIcon(R.drawable.ic_stat_bubble_chart)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setContentText(message)

        with(NotificationManagerCompat.from(this)) {
            notify(requestCode, builder.build())
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        remoteMessage.notification?.let {
            // A missing title or body shows as empty text.
            showNotification(it.title.orEmpty(), it.body.orEmpty())
        }
    }

    override fun onNewToken(token: String) {
    }
}
