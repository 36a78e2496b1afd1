package ru.zenriza.cinema.firebase

import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.DeviceIdSource
import ru.zenriza.cinema.firebase.model.NotificationService

/**
 * Holds the dependencies for push subscription. SubscribeErrorAction reports errors through its
 * analyticsSender.
 */
class PushSubscriber(
    val udidRetriever: DeviceIdSource,
    val notificationService: NotificationService,
    val analyticsSender: AnalyticsEvents
)
