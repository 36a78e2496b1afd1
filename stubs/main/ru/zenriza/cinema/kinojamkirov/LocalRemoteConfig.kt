// Stand-in for the remote config service (Firebase Remote Config, not served on Maven Central): answers every key
// from the local defaults file res/xml/remote_config_defaults.xml, in Firebase's defaults format; a fetch has
// nothing to fetch and completes at once.
package ru.zenriza.cinema.kinojamkirov

import android.app.Activity
import android.content.Context
import org.xmlpull.v1.XmlPullParser
import ru.zenriza.cinema.core.model.RemoteConfig
import ru.zenriza.cinema.core.model.RemoteFetcher

class LocalRemoteConfig(context: Context) : RemoteConfig, RemoteFetcher {

    private val values: Map<String, String> = context.resources.getXml(R.xml.remote_config_defaults).run {
        val map = HashMap<String, String>()
        var key = ""
        while (next() != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && name == "key") key = nextText()
            if (eventType == XmlPullParser.START_TAG && name == "value") map[key] = nextText()
        }
        map
    }

    override fun getString(key: String): String = values[key] ?: ""

    override fun fetch(activity: Activity, timeoutSeconds: Long, callback: () -> Unit) = callback()
}
