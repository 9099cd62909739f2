/*
 * Checks the app's entries from outside the activity: push messages handled by the push service,
 * and the day-one reminder worker. Results are read from the shadow notification manager's posted
 * notifications. For the reminder, the notification's saved launch intent is then used to start
 * the activity, tying the click report to that entry. The worker gets hand-built parameters from
 * the WorkManager instance's own executors, database and processor, and `doWork` runs directly.
 */
package com.zenretra.guesstheword

import android.app.NotificationManager
import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.google.firebase.messaging.RemoteMessage
import com.zenretra.guesstheword.presentation.MainActivity
import com.zenretra.guesstheword.presentation.push.FirebasePushService
import com.zenretra.guesstheword.presentation.reminder.Day1Worker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.UUID

class OutsideEntryTest : AppHarness() {

    /**
     * A getter, so each read returns the notifications posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /**
     * Builds and creates a fresh service each time, then delivers the message straight to its
     * handler.
     */
    private fun push(message: RemoteMessage) =
        Robolectric.buildService(FirebasePushService::class.java).create().get().onMessageReceived(message)

    @Test
    fun pushWithANotificationShowsIt() {
        push(RemoteMessage(RemoteMessage.Notification("News", "New words")))
        val shown = notifications.single()
        assertEquals("News", shadowOf(shown).contentTitle)
        assertEquals("New words", shadowOf(shown).contentText)
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun dataOnlyPushShowsNothing() {
        // Without a notification part, nothing is posted.
        push(RemoteMessage(null))
        assertEquals(0, notifications.size)
    }

    @Test
    fun day1ReminderNotifiesAndItsClickIsReported() {
        val work = WorkManagerImpl.getInstance(app)
        // Parameters built by hand let the worker run directly through `doWork` on the test
        // thread, outside any schedule.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            work.configuration.executor, work.workTaskExecutor, work.configuration.workerFactory,
            WorkProgressUpdater(work.workDatabase, work.workTaskExecutor),
            WorkForegroundUpdater(work.workDatabase, work.processor, work.workTaskExecutor))
        Day1Worker(app, params).doWork()
        val shown = notifications.single()
        // The reminder is posted on the app's own channel with the day-one title, and its display
        // is reported.
        assertEquals(app.getString(R.string.notification_channel_id), shown.channelId)
        assertEquals(app.getString(R.string.notification_day_1_title), shadowOf(shown).contentTitle)
        assertTrue("show_day1_notification" in events())

        // Launching with the intent saved in the notification reports the click.
        launch(shadowOf(shown.contentIntent).savedIntent)
        assertTrue("click_day1_notification" in events())
    }
}
