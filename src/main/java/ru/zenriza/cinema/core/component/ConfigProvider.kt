/*
 * Holds a RemoteConfig and a RemoteFetcher, and hands out RemoteConfigReader objects built from
 * the config.
 */
package ru.zenriza.cinema.core.component

import ru.zenriza.cinema.core.model.RemoteConfig
import ru.zenriza.cinema.core.model.RemoteConfigReader
import ru.zenriza.cinema.core.model.RemoteFetcher

/**
 * Предоставляет [RemoteConfigReader] для [RemoteConfig].
 */
open class ConfigProvider(val config: RemoteConfig, val fetcher: RemoteFetcher) {

    /**
     * Each call builds a fresh reader over the same config, so callers never share one reader
     * instance.
     */
    fun provideSettings(): RemoteConfigReader {
        val settings = RemoteConfigReader(config)
        return settings
    }
}
