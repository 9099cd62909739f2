// Stand-in for Firebase Cloud Messaging (pushes come from Google's servers): a plain Service that
// a test can hand a RemoteMessage.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

class RemoteMessage(val notification: Notification?) {
    class Notification(val title: String?, val body: String?)
}

abstract class FirebaseMessagingService : Service() {
    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
