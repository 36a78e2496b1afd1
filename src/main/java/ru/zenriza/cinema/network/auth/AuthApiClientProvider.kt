/*
 * Supplies an OkHttp client builder that adds one interceptor to the NetworkModule base builder,
 * stamping each request with identifying headers and a signature. The interceptor collects query
 * parameters and body parameters (form fields or flattened JSON) as key=value strings via
 * KeyValueFormatter and JsonFlattener. It sorts them, appends the timestamp and the secret, and
 * hashes the ';'-joined result with HashUtils.md5Hex. The same timestamp is sent in X-Timestamp
 * and the token in X-Application-Token.
 */
package ru.zenriza.cinema.network.auth

import android.content.Context
import android.content.SharedPreferences
import android.os.Build

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.internal.Version

import okio.Buffer

import org.json.JSONObject

import ru.zenriza.cinema.core.component.NetworkModule
import ru.zenriza.cinema.core.util.HashUtils
import ru.zenriza.cinema.network.R

internal open class AuthApiClientProvider(
    context: Context,
    private val versionName: String,
    private val token: String,
    private val secret: String
) : NetworkModule() {
    /**
     * Fixed at 15 and used only inside the User-Agent header.
     */
    private val buildNumber = 15
    private val packageName: String
    private val appName: String

    /**
     * Construction fails before any client exists when either credential is empty or only
     * whitespace.
     */
    init {
        if (token.isBlank() || secret.isBlank()) {
            throw Throwable(
                "Seems like you forgot to set your API token ($token) or API secret ($secret)"
            )
        }

        packageName = context.packageName
        appName = context.getString(R.string.app_name_untranslatable)
    }

    override fun createClientBuilder(preferences: SharedPreferences): OkHttpClient.Builder {
        return super.createClientBuilder(preferences).addInterceptor(
            Interceptor { chain ->
                val request = chain.request()
                // Seconds since the epoch, taken once per request so the header and the signature
                // share the value.
                val timestamp = (System.currentTimeMillis() / 1000).toString()
                // header() replaces any existing value of that name, so headers the caller set
                // with these names are overwritten.
                val newRequest = request.newBuilder()
                    .header(
                        "User-Agent", "$appName/$versionName ($packageName; " +
                                "build: $buildNumber; Android ${Build.VERSION.RELEASE}) " +
                                Version.userAgent()
                    )
                    .header("X-Platform", "android")
                    .header("X-Timestamp", timestamp)

                // Each name appears once with its values comma-joined; for ?b=2&a=1, no body,
                // timestamp 1000 and secret s, the hashed string is "a=1;b=2;1000;s". Plain string
                // sorting puts "a=10" before "a=2".
                val queryParams = request.url().let { url ->
                    url.queryParameterNames().map {
                        KeyValueFormatter.joinKeyValue(
                            it,
                            url.queryParameterValues(it).joinToString(",")
                        )
                    }
                }

                val bodyParams = request.body().let { body ->
                    when (body) {
                        is FormBody -> (0 until body.size()).map { i ->
                            KeyValueFormatter.joinKeyValue(
                                body.name(i),
                                body.value(i)
                            )
                        }
                        // A request with no body contributes no body parameters.
                        null -> emptyList()
                        else -> {
                            // Only a media subtype of exactly "json" is read; bodies like
                            // multipart or "vnd.api+json" add nothing to the signature.
                            if (body.contentType()?.subtype()?.equals("json") == true) {
                                Buffer().run {
                                    // The body is parsed as a JSON object, so a top-level array or
                                    // invalid JSON makes the interceptor throw.
                                    body.writeTo(this)
                                    readUtf8()
                                }.let { JSONObject(it) }
                                    .let { JsonFlattener.flattenJson(it) }
                            } else {
                                emptyList()
                            }
                        }
                    }
                }

                // Signature: sorted request parameters, then timestamp and secret, joined with ';' and hashed
                newRequest.header(
                    "X-Auth-Token",
                    HashUtils.md5Hex(
                        (queryParams + bodyParams)
                            .sorted()
                            .plus(timestamp)
                            .plus(secret)
                            .joinToString(";")
                    )
                )
                newRequest.header("X-Application-Token", token)
                chain.proceed(newRequest.build())
            })
    }
}
