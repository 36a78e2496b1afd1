/*
 * Receives Firebase push messages and turns them into system notifications. onCreate injects the
 * city repository and, on Android 8+, registers the six channels whose ids onMessageReceived later
 * picks from. A data-only message without a title is either rebroadcast as a ticket update (type
 * "sale") or dropped. Otherwise the message type selects the extras, click action, channel,
 * category and priority. Title and body pass through sanitizeText, then the notification is built,
 * tinted from a stored colour and posted.
 */
package ru.zenriza.cinema.firebase

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import javax.inject.Inject
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.storage.CityRepository
import ru.zenriza.cinema.core.util.AppUtils
import ru.zenriza.cinema.firebase.di.ServiceComponentHolder
import ru.zenriza.cinema.shared.model.entity.City

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class ReleaseMessagingService : FirebaseMessagingService() {

    /**
     * Filled by inject in onCreate, which the system runs before any message arrives; only the
     * release_subscription branch reads it.
     */
    @Inject
    lateinit var cityManager: CityRepository

    /**
     * Matches each code point outside letters, numbers, punctuation, separators and currency
     * signs, and drops it when the default Paint has no glyph for it. Below Android 6 hasGlyph is
     * unavailable, so every such character is kept. For example, a "★" (a symbol, not punctuation)
     * survives only where the font can draw it. The result is trimmed, so a symbol removed from
     * either end leaves no stray edge whitespace.
     */
    private fun sanitizeText(source: String): String {
        // Убираем символы кроме букв, цифр, пунктуации, пробелов и валют, если их нельзя отрисовать
        val pattern = Regex("([^\\p{L}\\p{N}\\p{P}\\p{Z}\\p{Sc}₽])")

        val p = Paint()
        val canCheckGlyph = AppUtils.isAtLeastMarshmallow()
        return source.replace(pattern) {
            // groupValues always holds the whole match as group 0, so the empty fallback is not
            // reached for a real match.
            it.groupValues.firstOrNull()?.let { symbol ->
                if (canCheckGlyph && !p.hasGlyph(symbol)) "" else symbol
            } ?: ""
        }.trim()
    }

    override fun onCreate() {
        super.onCreate()

        // Injection comes first so cityManager is ready for onMessageReceived; the cast throws if
        // the application does not implement HasScreenComponent.
        ServiceComponentHolder.builder()
            .screenComponent((application as HasScreenComponent).component)
            .build()
            .inject(this)

        // Create channel to show notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Local holder; every entry below keeps the default importance, since none passes
            // another.
            data class NotificationChannelInfo(
                @StringRes val nameResId: Int,
                @StringRes val descriptionResId: Int,
                val importance: Int = NotificationManager.IMPORTANCE_DEFAULT,
                val channelId: String
            )

            // These ids must match the channels chosen in onMessageReceived, including the
            // "promotion" fallback, for those notifications to appear on Android 8+.
            val channels = listOf(
                NotificationChannelInfo(
                    R.string.channel_feedback_name,
                    R.string.channel_feedback_description,
                    channelId = "feedback"
                ),
                NotificationChannelInfo(
                    R.string.channel_premieres_name,
                    R.string.channel_premieres_description,
                    channelId = "premieres"
                ),
                NotificationChannelInfo(
                    R.string.channel_seance_soon_name,
                    R.string.channel_seance_soon_description,
                    channelId = "seance_soon"
                ),
                NotificationChannelInfo(
                    R.string.channel_seance_updates_name,
                    R.string.channel_seance_updates_description,
                    channelId = "seance_updates"
                ),
                NotificationChannelInfo(
                    R.string.channel_promotion_name,
                    R.string.channel_promotion_description,
                    channelId = "promotion"
                ),
                NotificationChannelInfo(
                    R.string.channel_release_name,
                    R.string.channel_release_description,
                    channelId = "release_subscription"
                ),
            ).map { info ->
                NotificationChannel(
                    info.channelId,
                    getString(info.nameResId),
                    info.importance
                ).apply {
                    description = getString(info.descriptionResId)
                }
            }

            // Re-creating an existing channel id keeps the user's settings and only refreshes name
            // and description, so running this on every service creation is harmless.
            channels.forEach {
                getSystemService(NotificationManager::class.java)?.createNotificationChannel(it)
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a notification payload.
        val notification = remoteMessage.notification
        // A message is shown only when the notification payload or the data map carries a title; a
        // body alone is not enough.
        val hasNotificationBlock =
            notification?.title != null || remoteMessage.data["title"] != null

        if (!hasNotificationBlock) {
            // Titleless messages never produce a notification: type "sale" is rebroadcast, and any
            // other or missing type is ignored.
            remoteMessage.data["type"]?.let { messageType ->
                if (messageType == "sale") {
                    val saleId = remoteMessage.data["sale_id"]
                    val saleStatus = remoteMessage.data["sale_status"]
                    // sale_id and sale_status are copied as strings and are null when missing from
                    // the data.
                    val intent =
                        Intent("ru.zenriza.cinema.TICKET_UPDATE").apply {
                            putExtra("sale_id", saleId)
                            putExtra("sale_status", saleStatus)
                        }
                    sendBroadcast(intent)
                }
            }
            return
        }

        // priorityId follows NotificationCompat's priority scale: -2 minimum, -1 low, 0 default, 1
        // high.
        data class NotificationSpecificInfo(
            val clickAction: String?,
            val args: Bundle,
            val channelId: String?,
            val categoryId: String?,
            val priorityId: Int
        )

        // The notification payload wins over data fields for both title and body; given
        // hasNotificationBlock, one of the two titles is non-null here.
        val title = notification?.title ?: remoteMessage.data["title"] ?: return
        val body = notification?.body ?: remoteMessage.data["body"]
        // An explicit channel_id in the data overrides the channel each type picks below.
        val pushChannelId = remoteMessage.data["channel_id"]

        data class NotificationInfo(
            val title: String,
            val body: String?,
            val specificInfo: NotificationSpecificInfo
        )

        val messageType = remoteMessage.data["type"]
        // Each known type maps to a target screen, analytics tag, channel and category; unknown or
        // missing types open the repertory screen with no channel. The copy after the when
        // resolves the channel: "premieres" with no channel_id stays on "premieres", an unknown
        // type with no channel_id lands on "promotion", and a channel_id of "feedback" overrides
        // both.
        val notificationSpecificInfo = when (messageType) {
            "unapproved" -> {
                val args = Bundle().apply {
                    putString("SELECTED_SCREEN", "ticket")
                    putParcelable(
                        "analytics_screen_info",
                        AnalyticsScreenInfo(
                            AnalyticsEvents.Screen.PUSH_UNAPROVED
                        )
                    )
                }

                NotificationSpecificInfo(
                    clickAction = Intent.ACTION_MAIN,
                    args = args,
                    channelId = "seance_updates",
                    categoryId = NotificationCompat.CATEGORY_ERROR,
                    priorityId = 1
                )
            }
            "feedback" -> {
                val saleId = remoteMessage.data["sale_id"]
                val saleToken = remoteMessage.data["sale_token"]
                val args = Bundle().apply {
                    // Without both sale_id and sale_token the extras stay empty, so the feedback
                    // action receives no sale and no analytics tag.
                    if (saleId != null && saleToken != null) {
                        putString("sale_id", saleId)
                        putString("sale_token", saleToken)
                        putParcelable(
                            "analytics_screen_info",
                            AnalyticsScreenInfo(
                                AnalyticsEvents.Screen.PUSH_FEEDBACK
                            )
                        )
                    }
                }

                NotificationSpecificInfo(
                    clickAction = "ru.zenriza.cinema.FEEDBACK",
                    args = args,
                    channelId = "feedback",
                    categoryId = NotificationCompat.CATEGORY_MESSAGE,
                    priorityId = -1
                )
            }

            "seance_soon" -> {
                val args = Bundle().apply {
                    putString("SELECTED_SCREEN", "ticket")
                    putParcelable(
                        "analytics_screen_info",
                        AnalyticsScreenInfo(
                            AnalyticsEvents.Screen.PUSH_SEANCE_SOON
                        )
                    )
                }

                NotificationSpecificInfo(
                    clickAction = Intent.ACTION_MAIN,
                    args = args,
                    channelId = "seance_soon",
                    categoryId = NotificationCompat.CATEGORY_REMINDER,
                    priorityId = 1
                )
            }

            "seance_soon_bar" -> {
                val saleId = remoteMessage.data["sale_id"]
                val saleToken = remoteMessage.data["sale_token"]
                val args = Bundle().apply {
                    // As with feedback, the subsale screen, sale ids and analytics tag are set
                    // only when both values are present; otherwise the intent carries no extras.
                    if (saleId != null && saleToken != null) {
                        putString("SELECTED_SCREEN", "subsale")
                        putString("sale_id", saleId)
                        putString("sale_token", saleToken)
                        putParcelable(
                            "analytics_screen_info",
                            AnalyticsScreenInfo(
                                AnalyticsEvents.Screen.PUSH_SEANCE_SOON_BAR
                            )
                        )
                    }
                }

                NotificationSpecificInfo(
                    clickAction = "ru.zenriza.cinema.BAR",
                    args = args,
                    channelId = "seance_soon",
                    categoryId = NotificationCompat.CATEGORY_REMINDER,
                    priorityId = 1
                )
            }

            "premieres" -> {
                val args = Bundle().apply {
                    putString("SELECTED_SCREEN", "featured")
                    putParcelable(
                        "analytics_screen_info",
                        AnalyticsScreenInfo(
                            AnalyticsEvents.Screen.PUSH_PREMIERES
                        )
                    )
                }

                NotificationSpecificInfo(
                    clickAction = Intent.ACTION_MAIN,
                    args = args,
                    channelId = "premieres",
                    categoryId = NotificationCompat.CATEGORY_RECOMMENDATION,
                    priorityId = -2
                )
            }

            "release_subscription" -> {
                // Null when release_id is absent; it is still put into the bundle.
                val scheduleId = remoteMessage.data["release_id"]
                // Blocks this thread until the repository yields the stored city; an empty or
                // failing load throws out of this method, and the cast fails if the value is not a
                // City.
                val city = cityManager.loadCity().toSingle().toBlocking().value() as City
                val bundle = Bundle().apply {
                    putString("SELECTED_SCREEN", "release_card")
                    putString("release_id", scheduleId)
                    putParcelable("CITY", city)
                    putParcelable(
                        "analytics_screen_info",
                        AnalyticsScreenInfo(
                            AnalyticsEvents.Screen.PUSH_RELEASE
                        )
                    )
                }

                NotificationSpecificInfo(
                    clickAction = "ru.zenriza.cinema.RELEASE",
                    args = bundle,
                    channelId = "release_subscription",
                    categoryId = NotificationCompat.CATEGORY_REMINDER,
                    priorityId = 1
                )
            }

            else -> {
                // Leaves channelId and categoryId null, so the channel falls back to channel_id or
                // "promotion".
                NotificationSpecificInfo(
                    clickAction = Intent.ACTION_MAIN,
                    args = Bundle().apply {
                        putString("SELECTED_SCREEN", "repertory")
                        putParcelable(
                            "analytics_screen_info",
                            AnalyticsScreenInfo(
                                AnalyticsEvents.Screen.PUSH_CUSTOM
                            )
                        )
                    },
                    channelId = null,
                    categoryId = null,
                    priorityId = 0
                )
            }
        }.let { specificInfo ->
            specificInfo.copy(channelId = pushChannelId ?: specificInfo.channelId ?: "promotion")
        }


        // Only the texts are sanitized; the extras pass through unchanged.
        val notificationInfo = NotificationInfo(
            sanitizeText(title),
            body?.let { sanitizeText(it) },
            notificationSpecificInfo
        )

        val manager = NotificationManagerCompat.from(baseContext)

        // Seconds since the epoch, truncated to Int, used both as notification id and
        // PendingIntent request code. Two pushes in the same second share an id, and the later
        // replaces the earlier.
        val notificationId = (System.currentTimeMillis() / 1000).toInt()

        // Setting the package keeps the action resolving inside this app; CLEAR_TOP brings an
        // existing matching activity forward and closes those above it.
        val intent = Intent().apply {
            putExtras(notificationInfo.specificInfo.args)
            action = notificationInfo.specificInfo.clickAction
                ?: Intent.ACTION_VIEW
            flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            `package` = baseContext.packageName
        }

        // From Android 12 a mutability flag is required, or creation throws. On every version,
        // FLAG_UPDATE_CURRENT gives a matching pending intent with the same request code the new
        // extras.
        val contentIntent = PendingIntent.getActivity(
            baseContext,
            notificationId,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )

        // The style is attached now and filled with the body later; the builder holds this same
        // object, so bigText set below still reaches the built notification.
        @Suppress("DEPRECATION")
        val style = NotificationCompat.BigTextStyle()
            .setBigContentTitle(notificationInfo.title)

        // channelId is non-null here because of the "promotion" fallback. setOnlyAlertOnce makes a
        // replacement under an already shown id silent. DEFAULT_ALL affects sound and vibration
        // only below Android 8, where no channel governs them.
        val builder = NotificationCompat.Builder(
            baseContext,
            notificationInfo.specificInfo.channelId!!
        )
            .setSmallIcon(R.drawable.icon_notification)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setContentTitle(notificationInfo.title)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setTicker(notificationInfo.title)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .apply {
                // Grouped so one suppression covers the deprecated setters; on Android 8+ the
                // channel importance, not setPriority, decides how intrusive the notification is.
                @Suppress("DEPRECATION")
                run {
                    setCategory(notificationInfo.specificInfo.categoryId)
                    setPriority(notificationInfo.specificInfo.priorityId)
                    setContentIntent(contentIntent)
                    setStyle(style)
                }
            }

        val prefs = getSharedPreferences("default", Context.MODE_PRIVATE)

        // White is both the default and the "no colour" marker, so a stored white never tints the
        // notification.
        val colorPrimary = prefs.getInt("COLOR_PRIMARY", Color.WHITE)
        if (colorPrimary != Color.WHITE) {
            builder.setColor(colorPrimary)
        }

        // With a null body the notification shows only the title, both collapsed and expanded.
        notificationInfo.body?.run {
            builder.setContentText(notificationInfo.body)
            style.bigText(notificationInfo.body)
        }

        // Posting under an id that is already shown replaces that notification instead of adding
        // one.
        manager.notify(notificationId, builder.build())
    }
}
