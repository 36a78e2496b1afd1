/*
 * Reads strings from RemoteConfig under fixed keys and parses them as JSON with one shared Gson
 * instance. The results are config objects or a Double. Each getter fetches and parses again on
 * every call, so nothing is cached here.
 */
package ru.zenriza.cinema.core.model

import com.google.gson.Gson
import ru.zenriza.cinema.core.model.entity.FrontItemListConfig
import ru.zenriza.cinema.core.model.entity.RepertoryModuleConfig

class RemoteConfigReader(val remoteConfig: RemoteConfig) {

    val gson = Gson()

    fun getRepertoryConfig(): RepertoryModuleConfig {
        return gson.fromJson(remoteConfig.getString(KEY_REPERTORY_CONFIG), RepertoryModuleConfig::class.java)
    }

    fun getFrontItemListConfig(): FrontItemListConfig{
        return gson.fromJson(remoteConfig.getString(KEY_FRONT_ITEMS), FrontItemListConfig::class.java)
    }

    fun getMinimumDisplayedRating(): Double {
        // A plain number string such as "4.5" parses to 4.5; a malformed string makes fromJson
        // throw.
        return gson.fromJson(remoteConfig.getString(KEY_MINIMUM_DISPLAYED_RATING), Double::class.java)
    }

    companion object {

        const val KEY_REPERTORY_CONFIG = "repertory"
        const val KEY_FRONT_ITEMS = "front_items"
        const val KEY_MINIMUM_DISPLAYED_RATING = "minimumDisplayedRating"
    }
}
