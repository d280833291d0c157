/*
 * Builds and posts Android notifications for push payloads, chat messages, incoming calls and a
 * local background notice, and removes them or their channels. Most posting methods resolve an
 * activity class name from CommonDataManager, fill an Intent with extras and wrap it in a
 * PendingIntent; the incoming-call path instead targets HeadsUpNotificationActionReceiver with a
 * broadcast. On Android O and later each path creates a high-importance channel before notify,
 * while below O the builder itself carries sound and priority. Push data enters through
 * createNotification, which picks a sound and channel id suffix and then hands off to one of two
 * private builders. Chat notification ids come from the shared
 * MyFirebaseMessagingService.lstChannelID list, and fixed ids elsewhere mean a later post replaces
 * an earlier one.
 */
package xyz.valrovik.common.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

import xyz.valrovik.common.CommonApp
import xyz.valrovik.common.R
import xyz.valrovik.common.events.FinishIncomingCallActivityEvent
import xyz.valrovik.common.fcm.MyFirebaseMessagingService
import xyz.valrovik.common.models.medigochat.MChatMessageDataItemDetail
import xyz.valrovik.common.models.pnGcm.PnGcmData
import xyz.valrovik.common.models.pnGcm.PubnubData
import xyz.valrovik.common.stringee.HeadsUpNotificationActionReceiver

object NotificationFactory {

    /**
     * Sound keys matched case-insensitively against PnGcmData.sound in createNotification; the
     * matched key is also appended to the base channel id, so each sound gets its own channel.
     * SOUND_HIGH and SOUND_DOCTOR_MVP share one value, so a payload carrying either takes the same
     * branch.
     */
    object SoundType {

        const val SOUND_IMPORTANT = "sound10"
        const val SOUND_HIGH = "sound5"
        const val SOUND_DEFAULT = "default"
        const val SOUND_DOCTOR_MVP = "sound5"
    }

    /**
     * Notification ids. Push and incoming-call notifications both post untagged with id 0, so each
     * new one replaces the last. Chat notifications use 200 plus a position, and the id-100
     * constant below is used for SOUND_HIGH pushes.
     */
    const val NOTIFICATION_ID = 0
    const val INCOMING_CALL_NOTIFY_ID = 120
    const val NOTIFICATION_CHAT_ID = 200

    private const val NOTIFICATION_ID_DOCTOR_MVP = 100

    /**
     * Turns a push payload into one notification. Null or empty title and summary become "", the
     * activity named in CommonDataManager becomes the tap target, and optional extras are added
     * only when present. Class.forName throws ClassNotFoundException if that name is not a
     * loadable class, and it is not caught here. When no activity name is set, nothing is posted
     * and only an error is logged.
     */
    fun createNotification(context: Context, data: PnGcmData) {
        var pnTitle = data.title
        if (pnTitle.isNullOrEmpty()) pnTitle = ""
        var pnContent = data.summary
        if (pnContent.isNullOrEmpty()) pnContent = ""
        val sound = data.sound
        Timber.d("createNotification: $pnTitle, $pnContent")

        val activityForPushNotification = CommonDataManager.getInstance().activityForPushNotification
        if (activityForPushNotification != null) {
            val intent = Intent(context, Class.forName(activityForPushNotification))
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            //production mCode
            if (!TextUtils.isEmpty(data.mCode)) {
                intent.putExtra("EXTRAS_KEY_MCODE", data.mCode)
                // The request id is attached only when it is present and positive, so a null, 0 or
                // negative value adds no extra.
                if (data.mRequestId != null && data.mRequestId!! > 0)
                    intent.putExtra("EXTRAS_KEY_REQUEST_ID", data.mRequestId!!)
            }

            if (data.mAllowAutoRetry == true) {
                intent.putExtra(
                    "EXTRAS_KEY_RETRY_EXPIRED_TIME",
                    data.mAutoRetryExpiryTime ?: 5L
                )
            }
            if (!data.extraData.isNullOrEmpty()) {
                intent.putExtra("extraData", data.extraData)
            }
            //Appointment notification
            if (data.mData != null) {
                val appointmentId =
                    checkNotificationIsAppointment(data.mData!!)
                if (appointmentId > 0)
                    intent.putExtra("EXTRAS_KEY_APPOINTMENT", appointmentId)
            }

            val mChannelId = context.getString(R.string.default_notification_channel_id)
            val notificationChannelName = context.getString(R.string.channel_name)
            var allowNotificationDocMVP = false
            var notificationSoundUri: Uri?
            var notificationChannelId: String

            // Picks the sound, channel id and notify id. For example, sound "SOUND5" matches
            // SOUND_HIGH ignoring case, so it gets the hopnhac raw resource, the channel id
            // becomes base id + "sound5" and the flag is set, which later makes the post use id
            // 100. A null or unknown sound falls to the system default notification tone and the
            // "default" suffix.
            when {
                SoundType.SOUND_IMPORTANT.equals(sound, true) -> {
                    notificationSoundUri =
                        Uri.parse(
                            "android.resource://" + CommonApp.getContext().packageName
                                    + "/" + R.raw.sound_notify
                        )
                    notificationChannelId = mChannelId + SoundType.SOUND_IMPORTANT
                }
                SoundType.SOUND_HIGH.equals(sound, true) -> {
                    notificationSoundUri =
                        Uri.parse(
                            "android.resource://" + CommonApp.getContext().packageName
                                    + "/" + R.raw.hopnhac
                        )
                    notificationChannelId = mChannelId + SoundType.SOUND_HIGH

                    // Only the SOUND_HIGH branch adds this MVP request id extra, under a key
                    // separate from the EXTRAS_KEY_REQUEST_ID set earlier.
                    if (data.mRequestId != null && data.mRequestId!! > 0) {
                        Timber.d(data.mRequestId.toString())
                        intent.putExtra(
                            "EXTRAS_KEY_MVP_REQUEST_ID",
                            data.mRequestId!!
                        )
                    }
                    allowNotificationDocMVP = true
                }
                else -> {
                    allowNotificationDocMVP = false
                    notificationSoundUri =
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                    notificationChannelId = mChannelId + SoundType.SOUND_DEFAULT
                }
            }

            // The request code is always 0 and the target component is the same for every call, so
            // the system hands back one shared PendingIntent. FLAG_UPDATE_CURRENT then overwrites
            // its extras with these, and tapping an older push delivers the newest extras.
            val pendingIntent = PendingIntent.getActivity(
                context, 0 /* Request code */,
                intent, PendingIntent.FLAG_UPDATE_CURRENT
            )

            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> createNotificationChannelForAndroidO(
                    context,
                    notificationChannelId,
                    notificationChannelName,
                    pnTitle,
                    pnContent,
                    notificationSoundUri,
                    pendingIntent,
                    allowNotificationDocMVP
                )
                else -> createNotificationUnderO(
                    context,
                    notificationChannelId,
                    pnTitle,
                    pnContent,
                    notificationSoundUri,
                    pendingIntent,
                    allowNotificationDocMVP
                )
            }
        } else {
            Timber.e("cannot find class for push notification")
        }
    }

    /**
     * Posts the push before Android O. Channels do not exist there, so sound, PRIORITY_MAX and
     * public visibility are set on the builder itself, and the channel id passed to
     * NotificationCompat is not used by the system. The notify id is 100 when the flag is set and
     * 0 otherwise, so each new push replaces the previous one with the same id.
     */
    private fun createNotificationUnderO(
        mContext: Context,
        mChannelId: String,
        pnTitle: String?,
        pnContent: String?,
        defaultSoundUri: Uri?,
        pendingIntent: PendingIntent,
        bNotiDoctorOrder: Boolean
    ) {

        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.bigText(pnContent ?: "")

        val notificationBuilder = NotificationCompat.Builder(mContext, mChannelId)
            .setSmallIcon(getNotificationIcon())
            .setContentTitle(pnTitle ?: "")
            .setContentText(pnContent ?: "")
            .setStyle(bigTextStyle)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setStyle(NotificationCompat.BigTextStyle().bigText(pnContent ?: ""))

        val notificationManager =
            mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (bNotiDoctorOrder) {
            notificationManager.notify(NOTIFICATION_ID_DOCTOR_MVP, notificationBuilder.build())
        } else {
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
        }
    }

    /**
     * Posts the push on Android O and later, where sound and importance belong to the channel, not
     * the builder. The id actually used is the given id with "127" appended, for example base id +
     * "default" + "127". Once a channel exists, its sound cannot be changed by creating it again,
     * which is why each sound maps to its own id suffix.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannelForAndroidO(
        mContext: Context,
        mChannelId: String,
        notificationChannelName: String,
        pnTitle: String?,
        pnContent: String?,
        defaultSoundUri: Uri?,
        pendingIntent: PendingIntent,
        bNotiDoctorOrder: Boolean
    ) {

        var mChannelIdFullName = mChannelId
        mChannelIdFullName += "127"

        val notificationBuilder =
            Notification.Builder(mContext, mChannelIdFullName)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(pnTitle)
                .setContentText(pnContent)
                .setStyle(Notification.BigTextStyle().bigText(pnContent))
                .setAutoCancel(true)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent)
        // Cast to a nullable type, so if the service is missing, channel creation and notify are
        // skipped silently.
        val notificationManager =
            mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        val notificationChannel = NotificationChannel(
            mChannelIdFullName,
            notificationChannelName,
            NotificationManager.IMPORTANCE_HIGH
        )
        notificationChannel.setSound(
            defaultSoundUri,
            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
        )
        notificationChannel.setShowBadge(true)
        notificationChannel.enableLights(true)
        notificationChannel.enableVibration(true)
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

        // The channel must exist before notify, or the system drops a notification built for an
        // unknown channel on O and later.
        notificationManager?.createNotificationChannel(notificationChannel)

        if (bNotiDoctorOrder) {
            notificationManager?.notify(NOTIFICATION_ID_DOCTOR_MVP, notificationBuilder.build())
        } else {
            notificationManager?.notify(NOTIFICATION_ID, notificationBuilder.build())
        }
    }

    /**
     * On O and later, deletes every notification channel the app owns, including the ring-tone
     * one. Below O there are no channels, so it cancels all posted notifications instead.
     */
    fun deleteNotificationAllButIncludeRingToneChannel(mContext: Context) {
        Timber.e("deleteNotificationAllChannel")
        val notificationManager =
            mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val listNotificationChannel = notificationManager.notificationChannels
            listNotificationChannel?.forEach {
                notificationManager.deleteNotificationChannel(it.id)
            }
        } else {
            notificationManager.cancelAll()
        }
    }

    /**
     * Same as the method above, except that on O and later it keeps channels named exactly
     * "Phar_RingTone" and any channel whose name is null.
     */
    fun deleteNotificationAllChannel(mContext: Context) {
        Timber.e("deleteNotificationAllChannel")
        val notificationManager =
            mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val listNotificationChannel = notificationManager.notificationChannels
            listNotificationChannel?.forEach {
                if (it.name != null && it.name != "Phar_RingTone")
                    notificationManager.deleteNotificationChannel(it.id)
            }
        } else {
            notificationManager.cancelAll()
        }
    }

    /**
     * Cancels only the untagged notification with id 0, which covers the push and incoming-call
     * posts. Chat and local notifications are posted with a tag, so they stay.
     */
    fun deleteNotificationAllChannel(mContext: Context, channelId: String) {
        Timber.e("deleteNotificationAllChannel(mContext: Context, channelId: String)")
        val notificationManager =
            mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NOTIFICATION_ID)
    }

    /**
     * Posts a chat notification for one room. The intent carries the channel id when it is
     * non-empty, otherwise the group id. The notification's channel id is the group id when
     * non-empty, else the channel id. Nothing is posted when no push activity class is set.
     */
    fun createValrovikChatNotification(
        context: Context,
        title: String,
        summary: String,
        chatNoti: MChatMessageDataItemDetail
    ) {
        val activityForPushNotification = CommonDataManager.getInstance().activityForPushNotification
        if (activityForPushNotification != null) {
            //open firebaseIntent
            val intent = Intent(context, Class.forName(activityForPushNotification))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

            //chatroom open
            if (chatNoti.mChannelId.isNullOrEmpty().not()) {
                intent.putExtra(
                    "EXTRAS_KEY_CHANNEL_ID_NOTI",
                    chatNoti.mChannelId
                )
            } else {
                if (chatNoti.groupID.isNullOrEmpty().not()) {
                    intent.putExtra(
                        "EXTRAS_KEY_GROUP_ID_NOTI",
                        chatNoti.groupID
                    )
                }
            }

            Timber.d("createChatNotification: ${chatNoti.mChannelId}")
            // The request code hashes channel id plus group id, so each room gets its own
            // PendingIntent and its extras survive. For example, channel "c9" with a null group
            // gives "c9".hashCode().
            val pendingIntent =
                PendingIntent.getActivity(
                    context,
                    (chatNoti.mChannelId.orEmpty() + chatNoti.groupID.orEmpty()).hashCode(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            var notificationChannelId = chatNoti.groupID
            notificationChannelId =
                if (notificationChannelId.isNullOrEmpty()) chatNoti.mChannelId.orEmpty()
                else notificationChannelId

            val notificationChannelName = context.getString(R.string.channel_chat_name)
            val defaultSoundUri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // Sound and PRIORITY_MAX on the builder only matter below O; on O and later the
            // channel created below supplies them.
            val notificationBuilder = NotificationCompat.Builder(context, notificationChannelId)
                .setSmallIcon(getNotificationIcon())
                .setContentText(summary)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel = NotificationChannel(
                    notificationChannelId, notificationChannelName,
                    NotificationManager.IMPORTANCE_HIGH
                )
                notificationChannel.setSound(
                    defaultSoundUri,
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
                )
                notificationChannel.setShowBadge(true)
                notificationChannel.enableLights(true)
                notificationChannel.enableVibration(true)
                notificationChannel.lockscreenVisibility =
                    Notification.VISIBILITY_PUBLIC
                notificationManager.createNotificationChannel(notificationChannel)
            }
            //chatroom notification
            var id = MyFirebaseMessagingService.lstChannelID.indexOf(notificationChannelId)
            if (id < 0) {
                MyFirebaseMessagingService.lstChannelID.add(notificationChannelId)
                id = MyFirebaseMessagingService.lstChannelID.size
            } else {
                id += 1
            }
            id += NOTIFICATION_CHAT_ID
            notificationManager.notify(notificationChannelId, id, notificationBuilder.build())
        } else {
            Timber.e("cannot find class for push notification")
        }
    }

    /**
     * Reacts to a call payload. When the "data" value contains "ringing", it posts an
     * incoming-call notification whose tap sends a broadcast to HeadsUpNotificationActionReceiver.
     * When it contains "ended", it clears notification 0 and posts FinishIncomingCallActivityEvent
     * on the default EventBus. A missing "data" key matches neither case, so nothing happens.
     */
    fun showIncomingNoti(data: Map<String, String>, context: Context) {
        if (data["data"]?.contains("ringing") == true) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // On O and later, nothing is posted if a notification with id 120 is already showing,
            // since the helper scans active notifications.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (getNotificationCall(
                        context
                    )
                ) return
            }
            val mChannelId =
                context.resources.getString(R.string.incoming_call_channel_id)
            val mChannelName = context.resources.getString(R.string.incoming_call)
            val pnContent =
                context.resources.getString(R.string.incoming_call_description)


            val resultIntent =
                Intent(context, HeadsUpNotificationActionReceiver::class.java)
            resultIntent.putExtra(
                "CALL_RESPONSE_ACTION_KEY",
                "xyz.valrovik.user.CALL_OPEN_INCOMING_CALL_ACTION"
            )
            resultIntent.action =
                "xyz.valrovik.user.INCOMING_CALL_FOREGROUND_ACTION"
            // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with request code 1202 and
            // this action, then creates a fresh one, so only the newest call's tap target stays
            // valid.
            val pendingIntent = PendingIntent.getBroadcast(
                context, 1202,
                resultIntent, PendingIntent.FLAG_CANCEL_CURRENT
            )


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationBuilder =
                    Notification.Builder(context, mChannelId)
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(mChannelName)
                        .setContentText(pnContent)
                        .setStyle(
                            Notification.BigTextStyle().bigText(
                                pnContent
                            )
                        )
                        .setAutoCancel(true)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setContentIntent(pendingIntent)

                val mChannel =
                    NotificationChannel(
                        mChannelId,
                        mChannelName,
                        NotificationManager.IMPORTANCE_HIGH
                    )
                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
                mChannel.setShowBadge(true)
                mChannel.enableLights(true)
                mChannel.enableVibration(true)
                mChannel.lockscreenVisibility =
                    Notification.VISIBILITY_PUBLIC
                // The incoming-call channel is created before notify; on O and later its settings,
                // not the builder's, decide how the alert behaves.
                notificationManager.createNotificationChannel(mChannel)

                notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
            } else {

                // Below O the builder carries PRIORITY_MAX itself, because there is no channel
                // importance.
                val bigTextStyle = NotificationCompat.BigTextStyle()
                bigTextStyle.bigText(pnContent)

                val notificationBuilder =
                    NotificationCompat.Builder(context, mChannelId)
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(mChannelName)
                        .setContentText(pnContent)
                        .setStyle(bigTextStyle)
                        .setAutoCancel(true)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setStyle(
                            NotificationCompat.BigTextStyle().bigText(
                                pnContent ?: ""
                            )
                        )

                notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())

            }
        } else if (data["data"]?.contains("ended") == true) {
            deleteNotificationAllChannel(context, "")
            EventBus.getDefault().post(FinishIncomingCallActivityEvent())
        }
    }

    /**
     * Returns true when any active notification of this app has id 120, otherwise false.
     * activeNotifications needs API 23, and the only caller checks for O or later first.
     */
    private fun getNotificationCall(context: Context): Boolean {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notifications =
            notificationManager.activeNotifications
        for (notification in notifications) {
            if (notification.id == INCOMING_CALL_NOTIFY_ID) return true
        }
        return false
    }

    /**
     * Picks the foreground launcher icon on Lollipop and later, and the full launcher icon on
     * older versions.
     */
    private fun getNotificationIcon(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) R.mipmap.ic_launcher_foreground else R.mipmap.ic_launcher
    }

    /**
     * On O and later, creates the incoming-call channel at high importance with public lockscreen
     * visibility. Its description is the same string as its name. Below O it does nothing.
     */
    private fun createChannel(
        context: Context,
        notificationManager: NotificationManager
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannelId =
                context.getString(R.string.incoming_call_channel_id)
            val notificationChannel =
                context.getString(R.string.incoming_call_channel_name)
            val notificationImportance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannelObj = NotificationChannel(
                notificationChannelId, notificationChannel,
                notificationImportance
            )
            notificationChannelObj.description = notificationChannel
            notificationChannelObj.lockscreenVisibility =
                Notification.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(notificationChannelObj)
        }
    }

    /**
     * Returns the appointment id when the status is one of the nine listed values and the id is
     * positive, otherwise -1. For example, "COMPLETED" with id 42 gives 42, "COMPLETED" with id 0
     * gives -1, and any other status gives -1. Any exception is logged and also yields -1.
     */
    private fun checkNotificationIsAppointment(data: PubnubData): Long {
        try {
            if (data.mStatus == "ADMIN_APPROVE_APPOINTMENT" ||
                data.mStatus == "ADMIN_CANCEL_APPOINTMENT" ||
                data.mStatus == "ADMIN_CREATE_NEW_APPOINTMENT" ||
                data.mStatus == "ADMIN_UPDATE_APPOINTMENT" ||
                data.mStatus == "ADMIN_UPDATE_RESULT_APPOINTMENT" ||
                data.mStatus == "WAITING_FOR_APPROVAL" ||
                data.mStatus == "WAITING_FOR_TREATMENT" ||
                data.mStatus == "COMPLETED" ||
                data.mStatus == "CANCELLED"
            ) {
                return if (data.mAppointmentId > 0) data.mAppointmentId else -1
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return -1
    }

    // Posts a local notification whose intent opens the push notification activity
    @Throws(ClassNotFoundException::class)
    fun createLocalNoti(context: Context) {
        val activityForPushNotification = CommonDataManager.getInstance().activityForPushNotification
        if (activityForPushNotification != null) {
            //open firebaseIntent
            val intent = Intent(context, Class.forName(activityForPushNotification))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // The fixed "back_ground" id serves as the intent extra, the channel id and the notify
            // tag, and together with the fixed id 1000 each call replaces the previous local
            // notification.
            val notificationChannelId = "back_ground"
            intent.putExtra(
                "EXTRAS_KEY_CHANNEL_ID_NOTI",
                notificationChannelId
            )

            // The request code is 0, as in createNotification. If the target class is the same,
            // both paths share one PendingIntent, and FLAG_UPDATE_CURRENT swaps in whichever
            // extras came last.
            val pendingIntent =
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

            val notificationChannelName = context.getString(R.string.channel_chat_name)
            val defaultSoundUri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // Auto cancel is off, so a tap does not dismiss this notification. Private visibility
            // on the builder hides its content on a secure lockscreen, even though the channel
            // below is set to public.
            val notificationBuilder = NotificationCompat.Builder(context, notificationChannelId)
                .setSmallIcon(getNotificationIcon())
                .setContentText("test")
                .setContentTitle("title")
                .setAutoCancel(false)
                .setSound(defaultSoundUri)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel = NotificationChannel(
                    notificationChannelId, notificationChannelName,
                    NotificationManager.IMPORTANCE_HIGH
                )
                notificationChannel.setSound(
                    defaultSoundUri,
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
                )
                notificationChannel.setShowBadge(true)
                notificationChannel.enableLights(true)
                notificationChannel.enableVibration(true)
                notificationChannel.lockscreenVisibility =
                    Notification.VISIBILITY_PUBLIC
                notificationManager.createNotificationChannel(notificationChannel)
            }
            notificationManager.notify(notificationChannelId, 1000, notificationBuilder.build())
        } else {
            Timber.e("cannot find class for push notification")
        }
    }
}
