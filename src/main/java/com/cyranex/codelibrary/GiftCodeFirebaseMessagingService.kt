/*
 * Turns push data messages into a tapped-to-open notification, passing the message data to the
 * opened screen as extras. onMessageReceived checks for a non-empty title, fills in a default
 * type, then on an IO coroutine chains the companion helpers: createLaunchIntent picks the target
 * activity, createPendingIntent wraps it, buildNotification sets title and body, and
 * showNotification makes sure the channel exists before posting. The channel is also created
 * whenever a new token arrives. Every post uses notification id 0 and request code 0, so a newer
 * message replaces the previous notification.
 */
package com.cyranex.codelibrary

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import accounts.adapter.SplashActivity
import androidx.core.app.NotificationCompat
import com.cyranex.spearknight.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class GiftCodeFirebaseMessagingService : FirebaseMessagingService() {
    val TAG = "MessagingService"
    val job = SupervisorJob()
    /**
     * The SupervisorJob keeps one failed notification coroutine from cancelling the scope, so
     * later messages can still launch in it.
     */
    val scope = CoroutineScope(Dispatchers.IO + job)
    val gson = GsonBuilder().create()
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: ${remoteMessage.from}")
        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            val data = remoteMessage.data
            // A data message with no title, or an empty one, produces no notification.
            data["title"]?.let { if (it.isNotEmpty()) {
                Log.d(TAG, "Message data payload: " + remoteMessage.data)
                // The default applies only when the key is absent; a type sent with the message,
                // even an empty one, is kept.
                if (!data.containsKey("type")) data["type"] = "coupon"
                // show a notification that opens the app
                scope.launch {
                    val service = this@GiftCodeFirebaseMessagingService
                    val intent = createLaunchIntent(service)
                    // The message data, type included, goes on as extras for the opened screen.
                    data.forEach { (key, value) -> intent.putExtra(key, value) }
                    val pendingIntent = createPendingIntent(service, intent)
                    // A message without a body gets empty content text.
                    val notification = service.buildNotification(pendingIntent, it, data["body"].orEmpty())
                    showNotification(service, notification)
                }
            } }
        }
        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d(TAG, "Message Notification Body: ${it.body}")
        }
    }

    /**
     * Called when the FCM registration token is refreshed.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
        createNotificationChannel()
    }

    /** Creates the default notification channel on Android O and above. */
    fun createNotificationChannel() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Before Android O there are no notification channels, so nothing is created there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    getString(R.string.default_notification_channel_id),
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
    }

    fun isPackageLaunchable(packageName: String): Boolean {
        return applicationContext.packageManager.getLaunchIntentForPackage(packageName) != null
    }

    companion object {
        const val ZERO = 0

        /**
         * Create a simple notification.
         *
         * @param pendingIntent Intent launched when the notification is clicked.
         * @param title Notification title.
         * @param body Notification text.
         */
        fun GiftCodeFirebaseMessagingService.buildNotification(
            pendingIntent: PendingIntent,
            title: String,
            body: String,
        ): Notification {
            val channelId = getString(R.string.default_notification_channel_id)
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(body)
                // dismiss when clicked
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
            return notificationBuilder.build()
        }

        fun createLaunchIntent(self: GiftCodeFirebaseMessagingService): Intent {
            val applicationContext = self.application
            // The start_activity class is used only when the application is a MainApplication
            // reporting its main activity as visible; in any other case, the tap opens the splash
            // screen.
            return (if ((applicationContext as? MainApplication)?.mainActivityVisible == true) {
                Log.d(self.TAG, "Short lived task is done.")
                val activity = self.getString(R.string.start_activity)
                // Class.forName throws if the resource names a class that cannot be found.
                val cls = Class.forName(activity)
                Intent(self, cls).apply {
                    Log.d(self.TAG, cls.`package`.name)
                    Log.d(self.TAG, activity)
                    component = ComponentName(cls.`package`.name, activity)
                }
            } else {
                Intent(self, SplashActivity::class.java)
            })
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        fun createPendingIntent(
            self: GiftCodeFirebaseMessagingService,
            contentIntent: Intent
        ): PendingIntent {
            val requestCode = 0
            // Since the request code is always 0, FLAG_UPDATE_CURRENT reuses a matching pending
            // intent and replaces its extras with this message's data.
            val pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT
            // From Android S a pending intent must declare its mutability, so FLAG_MUTABLE is
            // added there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                return PendingIntent.getActivity(
                    self, requestCode, contentIntent,
                    pendingIntentFlags or PendingIntent.FLAG_MUTABLE
                )
            }
            return PendingIntent.getActivity(self, requestCode, contentIntent, pendingIntentFlags)
        }

        fun showNotification(
            self: GiftCodeFirebaseMessagingService,
            notification: Notification
        ) {
            val notificationId = 0
            val notificationManager = self.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created before each post, so posting works even if onNewToken never
            // ran in this install.
            self.createNotificationChannel()
            // Reusing id 0 replaces any notification this service posted earlier.
            notificationManager.notify(notificationId, notification)
        }
    }
}
